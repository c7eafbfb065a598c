/* Stand-in for the MSA OAID SDK's native library: it only has to load. */
int msaoaidsec_loaded(void) { return 1; }
