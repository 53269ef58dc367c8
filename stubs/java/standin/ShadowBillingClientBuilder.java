package standin;

import com.android.billingclient.api.BillingClient;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in seam (stubs/): under Robolectric every {@code BillingClient.newBuilder(context)...build()}
 * returns a {@link PlayBillingStandIn}, as there is no Play Store to talk to. Registered for every
 * run by robolectric.properties ({@code shadows=}).
 */
@Implements(BillingClient.Builder.class)
public class ShadowBillingClientBuilder {
  @RealObject private BillingClient.Builder builder;

  @Implementation
  protected BillingClient build() {
    return new PlayBillingStandIn(builder);
  }
}
