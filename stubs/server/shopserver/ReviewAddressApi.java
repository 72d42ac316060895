// Stand-in for the app's shop server: reviews with photos, and addresses.
package shopserver;

import java.util.Map;

final class ReviewAddressApi {

    private final ShopServer server;

    ReviewAddressApi(ShopServer server) {
        this.server = server;
    }

    void routes(Map<String, ShopServer.Handler> api) {
    }
}
