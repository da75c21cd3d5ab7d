package app.pridevex.vpncore.ericavpn.activities

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.net.TrafficStats
import android.os.IBinder
import android.os.Process
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.pridevex.vpncore.ericavpn.PrideVexApplication
import app.pridevex.vpncore.ericavpn.service.OpenVPNService
import app.pridevex.vpncore.ericavpn.service.PrideVexService
import app.pridevex.vpncore.ericavpn.utils.PrefUtil
import java.io.File
import java.security.MessageDigest
import java.util.zip.ZipInputStream
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import unnamed.ClientViewModel
import unnamed.Logger
import unnamed.NetworkUtil
import unnamed.PrefKeys
import unnamed.PreferenceMirror
import unnamed.ProfileImporter
import unnamed.StringDecoder
import unnamed.VpnSettings

/** The key the app is signed with: hex SHA-256 of its first signing certificate, "" when it has none. */
fun Context.readKey(): String {
    val signer = (applicationContext as PrideVexApplication).getPackageInfo2(packageName)
        ?.signingInfo?.apkContentsSigners?.firstOrNull() ?: return ""
    return MessageDigest.getInstance("SHA-256").digest(signer.toByteArray()).joinToString("") { "%02x".format(it) }
}

open class OpenVPNClientBase : AppCompatActivity(), PrideVexService.OpenVpnStarter {

    companion object {

        /** Reads the app's key into the settings in the background (App start). */
        @JvmStatic
        fun startConfigSync(context: Context, vpnSettings: VpnSettings) {
            CoroutineScope(Dispatchers.IO).launch { loadConfig(context, vpnSettings) }
        }

        private const val KEY_EDITED_SERVERS = "edited_servers"
        private const val KEY_EDITED_NETWORKS = "edited_networks"
        private const val CONFIG_ZIP = "config.zip"
        const val ACTION_V2RAY = "app.pridevex.vpncore.ericavpn.V2RAY_MESSAGE"

        suspend fun loadConfig(context: Context,vpnSettings: VpnSettings?) {

            val encoded = context.readKey()
            withContext(Dispatchers.IO) {
                vpnSettings?.setDnsSuffix(encoded)
            }
        }
    }

    /** Answers an external-PKI alias request; the alias may be null. */
    fun interface EpkiCallback {
        fun onAlias(alias: String?)
    }

    /** A JSON list (servers or networks) kept in the app preferences under one key. */
    class DataStore(private val prefs: SharedPreferences, private val key: String) {
        fun load(): String = prefs.getString(key, "[]")!!

        fun save(json: String) {
            prefs.edit().putString(key, json).apply()
        }

        // The first argument (hidden at every call) names where the list came from; the list is stored all the same.
        fun save(source: String, json: String) = save(json)

        fun put(source: String, json: String) = save(json)

        fun putValue(source: String, json: String) = save(json)

        fun saveTagged(source: String, json: String) = save(json)
    }

    /** Traffic of the app's own sockets (which carry the tunnel), counted from the session start. */
    class TrafficCounter {
        private val uid = Process.myUid()
        private val startIn = TrafficStats.getUidRxBytes(uid)
        private val startOut = TrafficStats.getUidTxBytes(uid)
        private var lastIn = 0L
        private var lastOut = 0L

        fun totalIn(): Long = maxOf(0L, TrafficStats.getUidRxBytes(uid) - startIn)

        fun totalOut(): Long = maxOf(0L, TrafficStats.getUidTxBytes(uid) - startOut)

        fun getBytes(): Long = totalIn() + totalOut()

        fun hasBytes(): Boolean = getBytes() > 0

        fun formatBytes(bytes: Long): String = VpnSettings.formatTrafficSize(bytes, false)

        fun deltaIn(): Long = totalIn().let { val d = it - lastIn; lastIn = it; d }

        fun deltaOut(): Long = totalOut().let { val d = it - lastOut; lastOut = it; d }
    }

    private val appEditor: SharedPreferences.Editor by lazy { getPref().edit() }
    private val defaultEditor: SharedPreferences.Editor by lazy { PrideVexApplication.getDefaultPrefs().edit() }
    val trafficCounter by lazy { TrafficCounter() }
    private var serverArray = JSONArray()
    private var networkArray = JSONArray()
    private var bound = false
    private var v2rayReceiverRegistered = false

    /** Mirrors preference changes into MMKV; held in this screen's view-model store. */
    val preferenceMirror: PreferenceMirror by ViewModelLazy(PreferenceMirror::class, ActivityStoreProvider(this),
        ActivityFactoryProvider(this), ActivityExtrasProvider(null, this))

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            (service as PrideVexService.LocalBinder).service.setOpenVpnStarter(this@OpenVPNClientBase)
        }

        override fun onServiceDisconnected(name: ComponentName?) {}
    }

    private val v2rayReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Logger.log(intent.extras?.toString() ?: "")
        }
    }

    fun getConfig(): VpnSettings = VpnSettings.getInstance(this)

    fun getPref(): SharedPreferences = PrideVexApplication.getAppPrefs()

    /** One editor for the app preferences: callers put, put, then apply. */
    fun getEditor(): SharedPreferences.Editor = appEditor

    fun getDEditor(): SharedPreferences.Editor = defaultEditor

    fun resString(id: Int): String = getString(id)

    fun addlogInfo(line: String) = Logger.log(line)

    fun getAndroidId(): String = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    fun get_gui_version(name: String): String = name + " " + packageManager.getPackageInfo(packageName, 0).versionName

    // ---- the VPN service and the OpenVPN core

    fun doBindService() {
        bound = bindService(Intent(this, PrideVexService::class.java), connection, Context.BIND_AUTO_CREATE)
    }

    fun doUnbindService() {
        if (bound) unbindService(connection)
        bound = false
    }

    /** PrideVexService calls this when the session is to run on OpenVPN; the main screen goes on from here. */
    override fun startOpenVPN() {}

    fun submitReloadProfileIntent(profile: String) {
        startService(Intent(this, OpenVPNService::class.java).setAction(OpenVPNService.ACTION_RELOAD)
            .putExtra(OpenVPNService.EXTRA_NAME, getConfig().getProfileName()).putExtra(OpenVPNService.EXTRA_PROFILE, profile))
    }

    fun submitConnectIntent(
        profileName: String?, server: String?, proto: String?, ipv6: String?, timeout: String?,
        username: String?, password: String?, cachePassword: Boolean, pkPassword: String?, response: String?,
        epkiAlias: String?, compression: String?, proxyName: String?, proxyUsername: String?, proxyPassword: String?,
        proxyAllowCreds: Boolean, guiVersion: String?
    ) {
        startService(Intent(this, OpenVPNService::class.java).setAction(OpenVPNService.ACTION_CONNECT)
            .putExtra(OpenVPNService.EXTRA_NAME, profileName).putExtra(OpenVPNService.EXTRA_USERNAME, username)
            .putExtra(OpenVPNService.EXTRA_PASSWORD, password))
    }

    fun submitDisconnectIntent() {
        startService(Intent(this, OpenVPNService::class.java).setAction(OpenVPNService.ACTION_DISCONNECT))
    }

    fun profile_list(): OpenVPNService.ProfileList = OpenVPNService.getProfileList()

    fun get_connection_stats(): OpenVPNService.ConnectionStats = OpenVPNService.getConnectionStats()

    /** The profiles here carry their keys inline, so no external-PKI alias is asked for. */
    fun resolveExternalPkiAlias(profile: OpenVPNService.Profile?, callback: EpkiCallback) = callback.onAlias(null)

    // ---- the server and network lists

    fun getServerData() = DataStore(getPref(), PrefKeys.CONFIG_LIST)

    fun getNetworkData() = DataStore(getPref(), PrefKeys.NETWORK_LIST)

    /** Entries the user added or edited, kept apart from the downloaded lists. */
    fun addOrEditedServers() = JSONArray(getPref().getString(KEY_EDITED_SERVERS, "[]"))

    fun addOrEditedNetwork() = JSONArray(getPref().getString(KEY_EDITED_NETWORKS, "[]"))

    fun loadServerArray() {
        serverArray = JSONArray(getServerData().load())
    }

    fun loadNetworkArray() {
        networkArray = JSONArray(getNetworkData().load())
    }

    fun getServerArray(): JSONArray = serverArray

    fun getNetworkArray(): JSONArray = networkArray

    /** Where the network the settings name as selected stands in the list; 0 when none. */
    fun getNetworkPosition(): Int {
        val selected = getConfig().getLastCheck()
        for (i in 0 until networkArray.length()) {
            // The entry's name field is hidden, as in ConfigSpinnerAdapter.getNetworkPosition.
            if (networkArray.optJSONObject(i)?.optString(StringDecoder.decode("", ""), "").equals(selected, true)) return i
        }
        return 0
    }

    /** Reloads both lists and stores the selected entries; false when a list or a selection is missing. */
    fun reLoad_Configs(): Boolean = try {
        loadServerArray()
        loadNetworkArray()
        getEditor().putString(PrefKeys.SELECTED_SERVER, serverArray.getJSONObject(getPref().getInt(PrefKeys.SERVER_POSITION, 0)).toString())
        getEditor().putString(PrefKeys.SELECTED_NETWORK, networkArray.getJSONObject(getNetworkPosition()).toString())
        getEditor().apply()
        true
    } catch (e: Exception) {
        NetworkUtil.log(javaClass.simpleName, e.message)
        false
    }

    /** Whether a server stands at the selected position (nothing is taken out of the list). */
    fun hasSelectedServer(): Boolean = serverArray.optJSONObject(getPref().getInt(PrefKeys.SERVER_POSITION, 0)) != null

    fun applyServerUrl(url: String) = getConfig().setUpdateUrl(url)

    /** Unpacks the bundled config.zip from the assets into the app's files folder. */
    fun extractZipConfig() {
        try {
            ZipInputStream(assets.open(CONFIG_ZIP)).use { zip ->
                while (true) {
                    val entry = zip.nextEntry ?: break
                    val file = File(filesDir, entry.name)
                    if (entry.isDirectory) file.mkdirs() else file.outputStream().use { zip.copyTo(it) }
                }
            }
        } catch (e: Exception) {
            NetworkUtil.log(javaClass.simpleName, e.message)
        }
    }

    /** First-run defaults: the first server and network are selected. */
    fun init_default_preferences(prefUtil: PrefUtil, editor: SharedPreferences.Editor) {
        editor.putInt(PrefKeys.SERVER_POSITION, 0).putInt(PrefKeys.NETWORK_POSITION, 0).apply()
    }

    // ---- V2Ray (its engine is native; these keep its stored config and counters)

    fun loadV2RaySetups() = v2rayRegisterUnregisterReceiver(true)

    /** Puts the selected server into the V2Ray profile store. */
    fun loadV2rayConfig() {
        reLoad_Configs()
        ProfileImporter.instance.importText(getPref().getString(PrefKeys.SELECTED_SERVER, ""), "", false)
    }

    fun reloadV2RAY() = loadV2rayConfig()

    fun v2rayRegisterUnregisterReceiver(register: Boolean) {
        if (register && !v2rayReceiverRegistered) {
            ContextCompat.registerReceiver(this, v2rayReceiver, IntentFilter(ACTION_V2RAY), ContextCompat.RECEIVER_NOT_EXPORTED)
        } else if (!register && v2rayReceiverRegistered) {
            unregisterReceiver(v2rayReceiver)
        }
        v2rayReceiverRegistered = register
    }

    fun clearAllTestDelay() {
        getDEditor().remove(VpnSettings.KEY_PING).apply()
    }

     object ClientViewModelFactory : () -> ClientViewModel {
        override fun invoke(): ClientViewModel {

            return ClientViewModel()
        }
    }

     class ActivityExtrasProvider(private val extrasProducer: (() -> CreationExtras)?, private val activity: ComponentActivity) :
        () -> CreationExtras {
        override fun invoke(): CreationExtras {
            return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        }
    }
    
     class ActivityStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
        override fun invoke(): ViewModelStore = activity.viewModelStore
    }
    
     class ActivityFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
        override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
    }
    
     class ComponentExtrasProvider(private val extrasProducer: (() -> CreationExtras)?, private val activity: ComponentActivity) :
        () -> CreationExtras {
        override fun invoke(): CreationExtras {
            return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        }
    }
    
    
     class ComponentStoreProvider(private val activity:ComponentActivity) : () -> ViewModelStore {
        override fun invoke(): ViewModelStore = activity.viewModelStore
    }
    
     class ComponentFactoryProvider(private val activity:ComponentActivity) : () -> ViewModelProvider.Factory {
        override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
    }
    
     
     
    object MmkvProvider : () -> MMKV {
        override fun invoke(): MMKV {
            val mmapId = StringDecoder.decode(
                "",
                ""
            )
            return MMKV.mmkvWithID(mmapId, MMKV.MULTI_PROCESS_MODE)
        }
    }
     object ClientViewModelInitializer : () -> ClientViewModel {
        override fun invoke(): ClientViewModel {

            return ClientViewModel()
        }
    }
}
