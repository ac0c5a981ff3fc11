/*
 * Stand-in for the native library that com.jalvirex.android.test.others.Environment loads for its
 * official-version check. The real library cannot be had; this one always refuses, so the check
 * stays in force and the app shows its warning.
 */
#include <jni.h>

JNIEXPORT jboolean JNICALL Java_com_jalvirex_android_test_others_Environment_check(JNIEnv *env, jobject self, jobject context)
{
	return JNI_FALSE;
}
