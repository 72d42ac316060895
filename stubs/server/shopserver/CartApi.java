// Stand-in for the app's shop server: the cart, checkout and payment calls.
package shopserver;

import java.util.Map;

final class CartApi {

    private final ShopServer server;

    CartApi(ShopServer server) {
        this.server = server;
    }

    void routes(Map<String, ShopServer.Handler> api) {
    }
}
