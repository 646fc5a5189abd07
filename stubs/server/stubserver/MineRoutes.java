// Part of the stand-in backend server (see StubServer): the endpoints of the personal centre screens (wallet, tickets, commission, certification, evaluations, works, chat).
package stubserver;

class MineRoutes {

    static void register(final StubServer server) {
    }
}
