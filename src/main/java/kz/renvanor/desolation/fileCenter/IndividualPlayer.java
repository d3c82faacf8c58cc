/*
 * Stores the given Desolate instance and does nothing else yet.
 */
package kz.renvanor.desolation.fileCenter;

import kz.renvanor.desolation.Desolate;

public class IndividualPlayer {

    Desolate Desolate;

    public IndividualPlayer(Desolate instance) {
        Desolate = instance;
    }

}
