/* Stand-in for the app's native library "keys" (libkeys.so, not in the tree). Each class that
 * loads it declares static native String getNativeKey(); every export returns the JVM's system
 * property "stream.key", the key of the stand-in backend (not a key of the product). */
#include <jni.h>

static jstring key(JNIEnv *env) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
                                              "(Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get,
                                                    (*env)->NewStringUTF(env, "stream.key"));
}

#define KEY(C) JNIEXPORT jstring JNICALL Java_com_melvizo_tvapp_##C##_getNativeKey(JNIEnv *env, jclass c) { return key(env); }
KEY(HomeActivity)
KEY(MovieDetails)
KEY(PrivateActivity)
KEY(SerieDetails)
KEY(SportActivity)
KEY(SportChannelsActivity)
KEY(TvActivity)
KEY(TvExoPlayerActivityNative)
KEY(Tv_1Home) /* JNI writes "_" in a name as "_1" */
KEY(VodPlayer2)
