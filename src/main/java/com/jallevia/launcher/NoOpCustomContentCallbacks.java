/*
 * Implements Launcher.CustomContentCallbacks with no methods of its own. The no-argument
 * constructor leaves launcher null.
 */
package com.jallevia.launcher;

class NoOpCustomContentCallbacks implements Launcher.CustomContentCallbacks {
    Launcher launcher;

    NoOpCustomContentCallbacks() {
    }


}
