/*
 * Stand-in for the native game library libSpeedway3d, which can't be had here. Each native
 * method of com.talbedor.engine.App only hands one line with its name and arguments to
 * game.NativeGame, which prints and keeps it. It plays no game.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *format, ...)
{
	char line[1024];
	va_list args;
	va_start(args, format);
	vsnprintf(line, sizeof line, format, args);
	va_end(args);
	jclass game = (*env)->FindClass(env, "game/NativeGame");
	jmethodID method = (*env)->GetStaticMethodID(env, game, "line", "(Ljava/lang/String;)V");
	(*env)->CallStaticVoidMethod(env, game, method, (*env)->NewStringUTF(env, line));
}

#define NATIVE(name) JNIEXPORT void JNICALL Java_com_talbedor_engine_App_##name

NATIVE(onInit)(JNIEnv *env, jclass app, jint width, jint height, jstring filesDir)
{
	const char *dir = (*env)->GetStringUTFChars(env, filesDir, NULL);
	say(env, "onInit %d %d %s", width, height, dir);
	(*env)->ReleaseStringUTFChars(env, filesDir, dir);
}

NATIVE(onRun)(JNIEnv *env, jclass app, jfloat seconds, jfloat ax, jfloat ay, jfloat az)
{
	say(env, "onRun %.3f %.3f %.3f %.3f", seconds, ax, ay, az);
}

NATIVE(onDraw3D)(JNIEnv *env, jclass app) { say(env, "onDraw3D"); }
NATIVE(onDraw2D)(JNIEnv *env, jclass app) { say(env, "onDraw2D"); }
NATIVE(reloadImages)(JNIEnv *env, jclass app) { say(env, "reloadImages"); }
NATIVE(onExit)(JNIEnv *env, jclass app) { say(env, "onExit"); }

NATIVE(onMouse)(JNIEnv *env, jclass app, jint pointerId, jint action, jint x, jint y)
{
	say(env, "onMouse %d %d %d %d", pointerId, action, x, y);
}

NATIVE(onKey)(JNIEnv *env, jclass app, jint keyCode, jint action)
{
	say(env, "onKey %d %d", keyCode, action);
}

NATIVE(micropaymantsCallback)(JNIEnv *env, jclass app, jint code, jstring productId)
{
	const char *id = productId ? (*env)->GetStringUTFChars(env, productId, NULL) : NULL;
	say(env, "micropaymantsCallback %d %s", code, id ? id : "null");
	if (id) (*env)->ReleaseStringUTFChars(env, productId, id);
}
