// Stand-in for the app's shop server: categories, goods lists, goods detail, reviews and collections.
package shopserver;

import java.util.Map;

final class GoodsApi {

    private final ShopServer server;

    GoodsApi(ShopServer server) {
        this.server = server;
    }

    void routes(Map<String, ShopServer.Handler> api) {
    }
}
