package unnamed;

/** The main screen's controller slot; the screen keeps a field of this type and uses none of it. */
public final class ClientController {
}
