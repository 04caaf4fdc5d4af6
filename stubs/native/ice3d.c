/*
 * Stand-in for the ICE3D native engine, which is not part of this project: the JNI methods that
 * ICE3DAndroidFramework calls. It draws nothing; it logs one line per call it gets through
 * android.util.Log under the tag "ICE3DEngine", as an engine logs to logcat, so a run shows what
 * reached the engine.
 */
#include <jni.h>
#include <stdio.h>

static int instanceCount = 0;

static void logLine(JNIEnv *env, const char *line)
{
	jclass logClass = (*env)->FindClass(env, "android/util/Log");
	jmethodID d = (*env)->GetStaticMethodID(env, logClass, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, logClass, d, (*env)->NewStringUTF(env, "ICE3DEngine"), (*env)->NewStringUTF(env, line));
}

JNIEXPORT jint JNICALL Java_com_pririvan_ipl2011_ICE3DAndroidFramework_nativeCreateInstance(JNIEnv *env, jobject obj)
{
	char line[64];
	/* Handles start at 1: 0 means the engine could not be created. */
	snprintf(line, sizeof line, "create %d", ++instanceCount);
	logLine(env, line);
	return instanceCount;
}

JNIEXPORT jint JNICALL Java_com_pririvan_ipl2011_ICE3DAndroidFramework_nativeInit(JNIEnv *env, jobject obj, jint context)
{
	char line[64];
	snprintf(line, sizeof line, "init %d", context);
	logLine(env, line);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_pririvan_ipl2011_ICE3DAndroidFramework_nativeHandleEvent(JNIEnv *env, jobject obj, jint context, jint uiEvent, jint x, jint y)
{
	char line[96];
	snprintf(line, sizeof line, "event %d type=%d x=%d y=%d", context, uiEvent, x, y);
	logLine(env, line);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_pririvan_ipl2011_ICE3DAndroidFramework_nativeLoop(JNIEnv *env, jobject obj, jint context, jlong currentTime)
{
	char line[64];
	snprintf(line, sizeof line, "loop %d", context);
	logLine(env, line);
	return 0;
}

JNIEXPORT void JNICALL Java_com_pririvan_ipl2011_ICE3DAndroidFramework_nativeFree(JNIEnv *env, jobject obj, jint context)
{
	char line[64];
	snprintf(line, sizeof line, "free %d", context);
	logLine(env, line);
}
