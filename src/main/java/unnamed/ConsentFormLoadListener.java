/*
 * Callback that receives the consent form handle once loading succeeds.
 */
package unnamed;

public interface ConsentFormLoadListener {
    void onConsentFormLoadSuccess(ConsentFormHandle consentForm);
}
