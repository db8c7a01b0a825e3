/* The app's own JNI library "keys": the password that GbUtils.encryptString hands to AESCrypt. */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_peldelia_game_booster_utils_GbUtils_getNativeKey1(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "booster-banner-key-1");
}
