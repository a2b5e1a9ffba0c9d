package sylanix.billing;

/**
 * The gateway environment chosen by the meta-data ali_de_game_ISDEBUG.
 */
public enum Environment {
    DEFAULT, ONLINE, PRE, DAILY
}
