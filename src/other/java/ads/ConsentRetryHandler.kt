package ads

import g.ConsentManager

class ConsentRetryHandler(private val consentManager: ConsentManager) {
    // Queries the consent status and loads the consent form again.
    fun resetConsentFlow() {
        // The result of a() is not used.
        consentManager.consentInformation.a()
        consentManager.loadConsentForm()
    }
}
