package unnamed;

import android.os.IInterface;

/**
 * Defines the interface that the client uses to interact with the custom tabs service.
 */
public interface CustomTabsServiceInterface extends IInterface {
    /**
     * Built at runtime by swapping '$' for '.', giving the dotted form
     * android.support.customtabs.ICustomTabsService.
     */
    String DESCRIPTOR = "android$support$customtabs$ICustomTabsService".replace('$', '.');
}
