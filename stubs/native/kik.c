/*
 * Stand-in for the native game library libKIK (the game itself is not part of this code).
 * Each native method of MainActivity, DemoRenderer and AlertView reports what it received,
 * with the thread it ran on, through android.util.Log under the tag "KIK".
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <sys/stat.h>

static void report(JNIEnv *env, const char *format, ...)
{
    char text[1024];
    va_list args;
    va_start(args, format);
    int length = vsnprintf(text, sizeof text - 128, format, args);
    va_end(args);
    if (length > (int) sizeof text - 129)
        length = sizeof text - 129;

    jclass threadClass = (*env)->FindClass(env, "java/lang/Thread");
    jobject thread = (*env)->CallStaticObjectMethod(env, threadClass,
            (*env)->GetStaticMethodID(env, threadClass, "currentThread", "()Ljava/lang/Thread;"));
    jstring name = (*env)->CallObjectMethod(env, thread,
            (*env)->GetMethodID(env, threadClass, "getName", "()Ljava/lang/String;"));
    const char *threadName = (*env)->GetStringUTFChars(env, name, NULL);
    snprintf(text + length, sizeof text - length, " on %s", threadName);
    (*env)->ReleaseStringUTFChars(env, name, threadName);

    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i",
            "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "KIK"),
            (*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_com_galvarex_kik_MainActivity_initKIK(JNIEnv *env, jobject self,
        jstring dataDir)
{
    const char *dir = (*env)->GetStringUTFChars(env, dataDir, NULL);
    char path[4096];
    struct stat pak;
    snprintf(path, sizeof path, "%s/pkcmn.pak", dir);
    long size = stat(path, &pak) == 0 ? (long) pak.st_size : -1;
    report(env, "initKIK(%s) pkcmn.pak %ld bytes", dir, size);
    (*env)->ReleaseStringUTFChars(env, dataDir, dir);
}

#define EVENT(name) \
    JNIEXPORT void JNICALL Java_com_galvarex_kik_DemoRenderer_##name(JNIEnv *env, jclass c) \
    { report(env, #name "()"); }

EVENT(nativeApplicationPaused)
EVENT(nativeApplicationResumed)
EVENT(nativeApplicationStopped)
EVENT(nativeApplicationRestarted)
EVENT(nativeOnOFDashboardAppear)
EVENT(nativeOnOFDashboardDisappear)
EVENT(nativeOnBackButtonPressed)
EVENT(nativeInitGraphics)
EVENT(nativeRender)

JNIEXPORT void JNICALL Java_com_galvarex_kik_DemoRenderer_nativeResize(JNIEnv *env, jclass c,
        jint w, jint h)
{
    report(env, "nativeResize(%d, %d)", w, h);
}

#define TOUCH(name) \
    JNIEXPORT void JNICALL Java_com_galvarex_kik_DemoRenderer_##name(JNIEnv *env, jclass c, \
            jfloat x, jfloat y) \
    { report(env, #name "(%g, %g)", x, y); }

TOUCH(nativeTouchDown)
TOUCH(nativeTouchMove)
TOUCH(nativeTouchUp)

JNIEXPORT void JNICALL Java_com_galvarex_AlertView_nativeAlertViewResponse(JNIEnv *env,
        jclass c, jint buttonPressed, jstring custom)
{
    const char *text = (*env)->GetStringUTFChars(env, custom, NULL);
    report(env, "nativeAlertViewResponse(%d, %s)", buttonPressed, text);
    (*env)->ReleaseStringUTFChars(env, custom, text);
}
