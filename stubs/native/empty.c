/* Stand-in for the native libraries of Tencent MSDK (libMSDKSystem.so, libMsdkAdapter.so): an empty shared library, so that System.loadLibrary succeeds. */
void calrevia_stub_native(void) {}
