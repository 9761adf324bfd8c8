/*
 * Holds the C2D_MESSAGE permission name as a string constant inside a nested permission class.
 */
package jp.lormeZo.game.hostess.girl.simulation;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="jp.lormeZo.game.hostess.girl.simulation.permission.C2D_MESSAGE";
    }
}
