/*
 * Receives a loaded consent form and stores it on the ConsentManager. When consentInformation.a()
 * returns 2, it shows the form in a full-screen dialog that cannot be cancelled, over the
 * manager's activity. Any path that fails to show hands control to
 * ConsentRetryHandler.resetConsentFlow, which loads the form again. Any other status only stores
 * the form.
 */
package ads

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import g.ConsentManager
import h9.e_2
import i7.l_2
import i7.m_2
import i7.r0_2
import java.util.Objects

class ConsentFormLoadListener(private val consentManager: ConsentManager) : e_2 {
    override fun e(form: i7.h_2) {
        consentManager.consentForm = form
        if (consentManager.consentInformation.a() == 2) {
            val consentForm = consentManager.consentForm as i7.h_2
            val activity: Activity = consentManager.activity
            val retryHandler = ConsentRetryHandler(consentManager)
            // Show the consent form in a full-screen dialog; only allowed on the main thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw IllegalStateException("Method must be call on main thread.")
            }
            // Only the call that flips the flag from false to true may show the form. A later call
            // takes the error path, with its message chosen by consentForm.l, and restarts the
            // flow.
            if (!consentForm.h.compareAndSet(false, true)) {
                r0_2(
                    3,
                    if (consentForm.l) "Privacy options form is being loading. Please try again later."
                    else "ConsentForm#show can only be invoked once."
                ).a()
                retryHandler.resetConsentFlow()
            } else {
                val formView: m_2 = consentForm.g
                val formViewTask = formView.B
                Objects.requireNonNull(formViewTask)
                formView.A.post(l_2(formViewTask, 0))
                val lifecycleCallbacks = i7.f_2(consentForm, activity)
                consentForm.a.registerActivityLifecycleCallbacks(lifecycleCallbacks)
                consentForm.k.set(lifecycleCallbacks)
                consentForm.b.a = activity
                val dialog = Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar)
                dialog.setContentView(consentForm.g)
                dialog.setCancelable(false)
                val window = dialog.window
                // Without a window the dialog cannot be sized or shown, so this path reports the
                // problem and restarts the consent flow instead.
                if (window == null) {
                    r0_2(3, "Activity with null windows is passed in.").a()
                    retryHandler.resetConsentFlow()
                } else {
                    window.setLayout(-1, -1)
                    window.setBackgroundDrawable(ColorDrawable(0))
                    window.setFlags(16777216, 16777216)
                    // The retry handler is stored, and the dialog is kept on the form, only on the
                    // path where the dialog is actually shown.
                    consentForm.j.set(retryHandler)
                    dialog.show()
                    consentForm.f = dialog
                    consentForm.g.a("UMP_messagePresented", "")
                }
            }
        }
    }
}
