package app.pridevex.vpncore.ericavpn.utils.dnsUtil;

import android.os.Bundle;
import android.widget.EditText;

import app.pridevex.vpncore.ericavpn.R;
import app.pridevex.vpncore.ericavpn.activities.OpenVPNClientBase;

import unnamed.StringDecoder;

/** The two DNS servers of the tunnel (VpnSettings' endpoints, as advanceSettings edits them). */
public class dnsActivity extends OpenVPNClientBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dns);
        EditText primary = findViewById(R.id.dnsPrimary);
        EditText secondary = findViewById(R.id.dnsSecondary);
        String[] servers = getConfig().getEndpoints();
        primary.setText(servers[0]);
        secondary.setText(servers[1]);
        findViewById(R.id.dnsSave).setOnClickListener(v -> {
            // joined as advanceSettings joins them (its separator is hidden there)
            getConfig().setServerList(primary.getText().toString().trim() + StringDecoder.decode("", "") + secondary.getText().toString().trim());
            finish();
        });
    }
}
