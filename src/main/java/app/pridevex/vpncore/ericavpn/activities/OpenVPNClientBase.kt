package app.pridevex.vpncore.ericavpn.activities

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ClientViewModel
import unnamed.StringDecoder
import unnamed.VpnSettings

open class OpenVPNClientBase {

    companion object {

        suspend fun loadConfig(context: Context,vpnSettings: VpnSettings?) {

            val encoded = context.readKey()
            withContext(Dispatchers.IO) {
                vpnSettings?.setDnsSuffix(encoded)
            }
        }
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
            val mmkvRootDir = MMKV.mmkvWithID(mmapId, MMKV.MULTI_PROCESS_MODE)
            return mmkvRootDir
        }
    }
     object ClientViewModelInitializer : () -> ClientViewModel {
        override fun invoke(): ClientViewModel {

            return ClientViewModel()
        }
    }
}
