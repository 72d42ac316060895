// Stand-in for the app's shop server: the home tab's search, flash-sale and group-buy calls.
package shopserver;

import java.util.Map;

final class HomeApi {

    private final ShopServer server;

    HomeApi(ShopServer server) {
        this.server = server;
    }

    void routes(Map<String, ShopServer.Handler> api) {
    }
}
