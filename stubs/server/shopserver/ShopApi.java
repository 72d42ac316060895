// Stand-in for the app's shop server: the store screens' calls.
package shopserver;

import java.util.Map;

final class ShopApi {

    private final ShopServer server;

    ShopApi(ShopServer server) {
        this.server = server;
    }

    void routes(Map<String, ShopServer.Handler> api) {
    }
}
