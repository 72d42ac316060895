package com.bratalio.app.managercoming;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import shopserver.ShopServer;

/** For test classes whose tests share one run of the stand-in shop server, started before them and stopped after. */
public abstract class ServerTesting {

    @BeforeClass
    public static void startServer() {
        ShopServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ShopServer.start().stop();
    }
}
