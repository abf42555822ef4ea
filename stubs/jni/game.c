/*
 * Stand-in for the native game library (engine and game, not rebuilt here) behind the native
 * methods of com.garnorio.util.GarnorioUtils. Each function only writes its name and arguments
 * as one line to the Android log, tag "game".
 */
#include <jni.h>
#include <string.h>

static void logCall(JNIEnv *env, const char *name, int argc, jstring *args) {
	char line[1024];
	size_t n = strlen(name);
	memcpy(line, name, n);
	line[n++] = '(';
	for (int i = 0; i < argc; i++) {
		const char *s = args[i] ? (*env)->GetStringUTFChars(env, args[i], NULL) : "null";
		size_t len = strlen(s);
		if (i > 0 && n < sizeof line - 2) {
			line[n++] = ',';
			line[n++] = ' ';
		}
		if (len > sizeof line - 2 - n) len = sizeof line - 2 - n;
		memcpy(line + n, s, len);
		n += len;
		if (args[i]) (*env)->ReleaseStringUTFChars(env, args[i], s);
	}
	line[n++] = ')';
	line[n] = '\0';
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "game"),
			(*env)->NewStringUTF(env, line));
}

#define NAME(name) JNIEXPORT void JNICALL Java_com_garnorio_util_GarnorioUtils_##name
#define CALL0(name) NAME(name)(JNIEnv *env, jclass cls) { logCall(env, #name, 0, NULL); }
#define CALL1(name) NAME(name)(JNIEnv *env, jclass cls, jstring a) { \
	jstring args[] = { a }; logCall(env, #name, 1, args); }
#define CALL2(name) NAME(name)(JNIEnv *env, jclass cls, jstring a, jstring b) { \
	jstring args[] = { a, b }; logCall(env, #name, 2, args); }
#define CALL3(name) NAME(name)(JNIEnv *env, jclass cls, jstring a, jstring b, jstring c) { \
	jstring args[] = { a, b, c }; logCall(env, #name, 3, args); }

CALL2(nativeFacebookLogin)
CALL0(nativeLoginFalse)
CALL1(nativeSetFacebookEmail)
CALL0(nativeBackkeyEvent)
CALL1(nativeIAPSuccess)
CALL0(nativefail)
CALL0(nativeAppResume)
CALL0(nativeAppStop)
CALL0(nativeEmailInput)
CALL2(nativeGooglePlusLogin)
CALL1(nativeGPlusLoginSuccess)
CALL1(nativeResultTerm)
CALL1(nativeReviewDialog)
CALL3(nativeFacebookLink)
CALL3(nativeGooglePlusLink)
CALL1(nativeGPlusIAPSuccess)
CALL1(SetMacAddress)
