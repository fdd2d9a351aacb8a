/* Stand-in for the native image library that EditActivity loads (not served): it exports nothing, since no
   Java code declares a native method; the build compiles it to libNativeImageProcessor.so for the JVM. */
int native_image_processor_stand_in;
