package standin;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import com.android.billingclient.api.*;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in (stubs/) for Google Play's billing service, which is not rebuilt here. It answers from
 * the product catalogue it is given ({@link #loadCatalogue} or {@link #offer}) and holds no
 * purchase ("unpaid") until a test's own call to {@link #markPurchased} buys one; a billing flow for
 * an unbought product ends cancelled. {@link #answerWith} and {@link #dropConnection} let a test
 * make the store fail. Answers are posted to the main looper, as Play answers asynchronously.
 */
public final class PlayBillingStandIn extends BillingClient {
  /** The store of the running Application; Robolectric makes a new Application for every test. */
  private static final class Store {
    final Application app = RuntimeEnvironment.getApplication();
    final Map<String, ProductDetails> products = new LinkedHashMap<>();
    final Map<String, Purchase> purchases = new LinkedHashMap<>();
    int responseCode = BillingResponseCode.OK;
    PlayBillingStandIn lastClient;
  }

  private static Store store;

  private static Store store() {
    if (store == null || store.app != RuntimeEnvironment.getApplication()) store = new Store();
    return store;
  }

  // ---- the test's (or the start command's) side ----

  /** Offers the products of a catalogue on the class path: [{"productId", "name", "price", "micros", "currency"}]. */
  public static void loadCatalogue(String resource) {
    try (InputStream in = PlayBillingStandIn.class.getClassLoader().getResourceAsStream(resource)) {
      JSONArray items = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
      for (int i = 0; i < items.length(); i++) {
        JSONObject p = items.getJSONObject(i);
        offer(p.getString("productId"), p.getString("name"), p.getString("price"), p.getLong("micros"), p.getString("currency"));
      }
    } catch (Exception e) {
      throw new IllegalStateException("cannot read catalogue " + resource, e);
    }
  }

  /** Offers a one-time ("inapp") product, as the Play Console lists it. */
  public static void offer(String productId, String name, String formattedPrice, long priceAmountMicros, String currencyCode) {
    try {
      JSONObject offer = new JSONObject().put("formattedPrice", formattedPrice)
          .put("priceAmountMicros", priceAmountMicros).put("priceCurrencyCode", currencyCode);
      String json = new JSONObject().put("productId", productId).put("type", ProductType.INAPP)
          .put("name", name).put("title", name).put("description", name)
          .put("oneTimePurchaseOfferDetails", offer).toString();
      // ProductDetails(String) is package-private: the library builds it from Play's JSON.
      Constructor<ProductDetails> c = ProductDetails.class.getDeclaredConstructor(String.class);
      c.setAccessible(true);
      store().products.put(productId, c.newInstance(json));
    } catch (ReflectiveOperationException | JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The only way anything gets paid: the store now holds a purchase of this product. */
  public static void markPurchased(String productId) {
    Store s = store();
    if (!s.products.containsKey(productId)) throw new IllegalArgumentException("not in the catalogue: " + productId);
    try {
      String json = new JSONObject().put("orderId", "STAND-IN-" + (s.purchases.size() + 1))
          .put("packageName", s.app.getPackageName()).put("productId", productId)
          .put("productIds", new JSONArray().put(productId)).put("purchaseTime", 0L)
          .put("purchaseState", 0).put("purchaseToken", "token-" + productId)
          .put("quantity", 1).put("acknowledged", false).toString();
      s.purchases.put(productId, new Purchase(json, ""));
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  /** From now on the store answers connections and queries with this response code. */
  public static void answerWith(int responseCode) {
    store().responseCode = responseCode;
  }

  /** The store drops the connection of the last client that connected. */
  public static void dropConnection() {
    PlayBillingStandIn client = store().lastClient;
    client.connection = ConnectionState.DISCONNECTED;
    client.main.post(client.stateListener::onBillingServiceDisconnected);
  }

  // ---- the app's side: BillingClient ----

  private final PurchasesUpdatedListener listener;
  private final Handler main = new Handler(Looper.getMainLooper());
  private int connection = ConnectionState.DISCONNECTED;
  private BillingClientStateListener stateListener;

  PlayBillingStandIn(BillingClient.Builder builder) {
    // The Builder keeps its settings in obfuscated fields: they are found by type.
    List<PurchasesUpdatedListener> listeners = find(builder, PurchasesUpdatedListener.class);
    if (listeners.isEmpty()) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
    listener = listeners.get(0);
  }

  private static BillingResult result(int code) {
    return BillingResult.newBuilder().setResponseCode(code).setDebugMessage("stand-in").build();
  }

  @Override public boolean isReady() { return connection == ConnectionState.CONNECTED; }
  @Override public int getConnectionState() { return connection; }
  @Override public void endConnection() { connection = ConnectionState.CLOSED; }

  @Override public void startConnection(BillingClientStateListener l) {
    stateListener = l;
    store().lastClient = this;
    int code = store().responseCode;
    connection = ConnectionState.CONNECTING;
    main.post(() -> {
      connection = code == BillingResponseCode.OK ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED;
      l.onBillingSetupFinished(result(code));
    });
  }

  private int answer() {
    return isReady() ? store().responseCode : BillingResponseCode.SERVICE_DISCONNECTED;
  }

  @Override public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
    List<String> asked = find(params, String.class);
    List<ProductDetails> found = new ArrayList<>();
    for (ProductDetails d : store().products.values()) if (asked.contains(d.getProductId())) found.add(d);
    int code = answer();
    main.post(() -> l.onProductDetailsResponse(result(code), code == BillingResponseCode.OK ? found : new ArrayList<>()));
  }

  @Override public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
    List<String> types = find(params, String.class);
    List<Purchase> owned = new ArrayList<>();
    for (Purchase p : store().purchases.values())
      if (types.contains(store().products.get(p.getProducts().get(0)).getProductType())) owned.add(p);
    int code = answer();
    main.post(() -> l.onQueryPurchasesResponse(result(code), code == BillingResponseCode.OK ? owned : new ArrayList<>()));
  }

  @Override public void queryPurchasesAsync(String productType, PurchasesResponseListener l) {
    queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(productType).build(), l);
  }

  /** The purchase sheet: completes if the test has marked the product bought, else ends cancelled. */
  @Override public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
    if (!isReady()) return result(BillingResponseCode.SERVICE_DISCONNECTED);
    List<Purchase> bought = new ArrayList<>();
    for (ProductDetails d : find(params, ProductDetails.class)) {
      Purchase p = store().purchases.get(d.getProductId());
      if (p != null) bought.add(p);
    }
    main.post(() -> {
      if (bought.isEmpty()) listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
      else listener.onPurchasesUpdated(result(BillingResponseCode.OK), bought);
    });
    return result(BillingResponseCode.OK);
  }

  // The app calls none of these: the stand-in offers none of them.
  private static UnsupportedOperationException unsupported() {
    return new UnsupportedOperationException("not offered by the billing stand-in");
  }
  @Override public void acknowledgePurchase(AcknowledgePurchaseParams p, AcknowledgePurchaseResponseListener l) { throw unsupported(); }
  @Override public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) { throw unsupported(); }
  @Override public BillingResult isFeatureSupported(String feature) { throw unsupported(); }
  @Override public BillingResult showAlternativeBillingOnlyInformationDialog(Activity a, AlternativeBillingOnlyInformationDialogListener l) { throw unsupported(); }
  @Override public BillingResult showExternalOfferInformationDialog(Activity a, ExternalOfferInformationDialogListener l) { throw unsupported(); }
  @Override public BillingResult showInAppMessages(Activity a, InAppMessageParams p, InAppMessageResponseListener l) { throw unsupported(); }
  @Override public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener l) { throw unsupported(); }
  @Override public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener l) { throw unsupported(); }
  @Override public void getBillingConfigAsync(GetBillingConfigParams p, BillingConfigResponseListener l) { throw unsupported(); }
  @Override public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener l) { throw unsupported(); }
  @Override public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener l) { throw unsupported(); }
  @Override public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams p, PurchaseHistoryResponseListener l) { throw unsupported(); }
  @Override public void queryPurchaseHistoryAsync(String t, PurchaseHistoryResponseListener l) { throw unsupported(); }
  @Override public void querySkuDetailsAsync(SkuDetailsParams p, SkuDetailsResponseListener l) { throw unsupported(); }

  /**
   * The values of a type that one of the library's objects holds: in its fields, its lists and
   * the library objects inside it (the params' getters are obfuscated, their field types are not).
   */
  static <T> List<T> find(Object root, Class<T> type) {
    List<T> out = new ArrayList<>();
    walk(root, type, out, 3);
    return out;
  }

  private static <T> void walk(Object o, Class<T> type, List<T> out, int depth) {
    if (o == null || depth < 0) return;
    if (o instanceof Iterable) {
      for (Object e : (Iterable<?>) o) {
        if (type.isInstance(e)) out.add(type.cast(e));
        else walk(e, type, out, depth - 1);
      }
      return;
    }
    if (!o.getClass().getName().startsWith("com.android.billingclient.")) return;
    for (Class<?> c = o.getClass(); c != Object.class; c = c.getSuperclass()) {
      for (Field f : c.getDeclaredFields()) {
        if (Modifier.isStatic(f.getModifiers())) continue;
        try {
          f.setAccessible(true);
          Object v = f.get(o);
          if (type.isAssignableFrom(f.getType())) {
            if (v != null) out.add(type.cast(v));
          } else {
            walk(v, type, out, depth - 1);
          }
        } catch (IllegalAccessException e) {
          throw new IllegalStateException(e);
        }
      }
    }
  }
}
