package unnamed

import android.content.ClipData
import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** An account settings row's click: hands its destination (1 change password, 2 delete account) to the screen. */
class NavigateAction(private val onNavigate: Function1<Any?, *>, private val destination: Int) : () -> Any? {
    override fun invoke() = onNavigate.invoke(destination)
}

/** The Sign Out row's click: signs out in the screen's scope. */
class SignOutAction(private val scope: CoroutineScope, private val repository: AccountRepository, val kind: Int) : () -> Any? {
    override fun invoke() = scope.launch { repository.signOut() }
}

/**
 * Referral screen callbacks: kind 7 picks a tab (0 invite, 1 rewards) and loads what it shows;
 * kind 8 copies the own code to the clipboard unless the details are still loading.
 */
class KeyEventSink(private val first: Any, private val second: Any, private val third: Any, val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        if (kind == 7) {
            val repository = third as AccountRepository
            (second as MutableIntState).intValue = value as Int
            (first as CoroutineScope).launch {
                if (value == 1) repository.loadReferralActivity(true) else repository.loadReferralDetails()
            }
        } else if ((third as State<*>).value != true) {
            ClipboardHelper(first as Context).clipboardManager
                .setPrimaryClip(ClipData.newPlainText("Unlimited Links Referral Code", value as String))
        }
        return Unit
    }
}

/** Kind 8: the friend's-code field's change, kept in its state. */
class ValueAction(private val state: MutableState<Any?>, val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? { state.value = value; return Unit }
}

/** Kind 9: binds a friend's code; on success the field is emptied. */
class LaunchTask(private val repository: AccountRepository, private val code: String, private val state: State<Any?>, completion: Any?, val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (repository.bindReferralCode(code)) (state as MutableState<Any?>).value = TextFieldValue("")
    }
}

/** Kind 2: the eye button's word, Show while the saved password is hidden and Hide while it shows. */
class StateContent(private val state: State<Any?>, val kind: Int) : ComposableContent {
    override fun content(composer: Any?, changed: Any?): Any? {
        Texts.text(composer as Composer, Localization.localize(if (state.value == null) "Show" else "Hide"), AppColors.accent, 13, FontWeightValue.SEMI_BOLD)
        return Unit
    }
}

object Formats {
    /** Megabytes as the account card shows them, for example "512 MB". */
    @JvmStatic fun formatAmount(mb: Int) = "$mb MB"
}
