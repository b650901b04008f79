package com.jallevia.launcher;

  /**
   * Callbacks with no behaviour. The launcher field is never set here.
   */
  class Launcher$8 implements Launcher.CustomContentCallbacks {
    Launcher launcher;

    Launcher$8() {
    }


}
