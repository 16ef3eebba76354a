/* Stand-in for libtestcpp, the game's C++ code and the cocos2d-x engine, which are not rebuilt:
 * an empty library, so that TestCpp's System.loadLibrary("testcpp") finds one. */
