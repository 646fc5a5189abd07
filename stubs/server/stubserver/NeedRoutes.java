// Part of the stand-in backend server (see StubServer): the endpoints of the need tab: service catalogues, packages, ordering and paying.
package stubserver;

class NeedRoutes {

    static void register(final StubServer server) {
    }
}
