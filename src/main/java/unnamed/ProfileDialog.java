package unnamed;

import android.content.Context;

import app.pridevex.vpncore.ericavpn.R;

/** The form that adds or edits a network entry of types 3-5. */
public class ProfileDialog extends ConfigFormDialog {
    public ProfileDialog(Context context) {
        super(context, R.layout.profile_form_dialog, R.array.picker_profile_types, new String[]{StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "")});
    }
}
