// Stand-in for the app's shop server: orders, logistics and refunds.
package shopserver;

import java.util.Map;

final class OrderApi {

    private final ShopServer server;

    OrderApi(ShopServer server) {
        this.server = server;
    }

    void routes(Map<String, ShopServer.Handler> api) {
    }
}
