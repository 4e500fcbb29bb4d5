/*
 * Stand-in for the wallpaper's native renderer library (there is no GPU here and the real library
 * is not part of these sources). It keeps what NativeGlRenderer's native methods pass, does the
 * native side of its fn* callbacks (settings elements, saved values and flags, MSAA, texture,
 * settings lock) and prints one line for each thing it receives. It draws nothing.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdint.h>
#include <stdlib.h>

#define MAX_PARAMS 16
/* Bit 1 of the flags handed to fnConfigure asks for the accelerometer. */
#define FLAGS 2
#define TEXTURE "textures/glow.png"

typedef struct {
	int id;
	int width, height;
	float density;
	int params[MAX_PARAMS];
	float touchX, touchY;
	float accel[3], gyro[3];
	int paused;
	int samplesAsked;
	int changed;
} Renderer;

/* The settings elements: type, labels (names of string resources), id, default, min, max, paid. */
typedef struct {
	int type;
	const char *labels[4];
	int count;
	int id, value, min, max, paid;
} Element;

static const Element ELEMENTS[] = {
	{ 1, { "stars" }, 1, 0, 1, 0, 1, 0 },
	{ 2, { "speed" }, 1, 1, 5, 1, 10, 0 },
	{ 0, { 0 }, 0, 2, 0, 0, 0, 0 },
	{ 3, { "scene", "scene_day", "scene_dusk", "scene_night" }, 4, 3, 0, 0, 0, 0 },
	{ 4, { "glow_colour" }, 1, 4, (int) 0xFF3080FF, 0, 0, 1 },
};
#define ELEMENT_COUNT ((int) (sizeof(ELEMENTS) / sizeof(ELEMENTS[0])))

static int lastId = 0;

/* Prints a line through System.out, so that it shows among the Java output. */
static void say(JNIEnv *env, Renderer *r, const char *fmt, ...) {
	char line[256];
	int n = snprintf(line, sizeof(line), "renderer %d: ", r->id);
	va_list args;
	va_start(args, fmt);
	vsnprintf(line + n, sizeof(line) - n, fmt, args);
	va_end(args);
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, system,
			(*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
	jclass stream = (*env)->GetObjectClass(env, out);
	jstring text = (*env)->NewStringUTF(env, line);
	(*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, stream, "println", "(Ljava/lang/String;)V"), text);
	(*env)->DeleteLocalRef(env, text);
	(*env)->DeleteLocalRef(env, stream);
	(*env)->DeleteLocalRef(env, out);
	(*env)->DeleteLocalRef(env, system);
}

/* The renderer's state, kept in its mnApp field. */
static Renderer *get(JNIEnv *env, jobject thiz) {
	jfieldID field = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, thiz), "mnApp", "J");
	Renderer *r = (Renderer *) (intptr_t) (*env)->GetLongField(env, thiz, field);
	if (r == NULL) {
		r = calloc(1, sizeof(Renderer));
		r->id = __atomic_add_fetch(&lastId, 1, __ATOMIC_SEQ_CST);
		for (int i = 0; i < ELEMENT_COUNT; i++) {
			r->params[ELEMENTS[i].id] = ELEMENTS[i].value;
		}
		(*env)->SetLongField(env, thiz, field, (jlong) (intptr_t) r);
	}
	return r;
}

static void changed(Renderer *r) {
	__atomic_store_n(&r->changed, 1, __ATOMIC_SEQ_CST);
}

static jmethodID method(JNIEnv *env, jclass cls, const char *name, const char *signature) {
	return (*env)->GetMethodID(env, cls, name, signature);
}

static void sensor(JNIEnv *env, jobject thiz, const char *name, int gyroscope, jfloat x, jfloat y, jfloat z) {
	Renderer *r = get(env, thiz);
	float *reading = gyroscope ? r->gyro : r->accel;
	reading[0] = x, reading[1] = y, reading[2] = z;
	changed(r);
	say(env, r, "%s %.2f,%.2f,%.2f", name, x, y, z);
}

JNIEXPORT void JNICALL Java_com_pelsanix_gl_NativeGlRenderer_nAccelerometer(JNIEnv *env, jobject thiz,
		jfloat x, jfloat y, jfloat z) {
	sensor(env, thiz, "accelerometer", 0, x, y, z);
}

JNIEXPORT void JNICALL Java_com_pelsanix_gl_NativeGlRenderer_nGyroscope(JNIEnv *env, jobject thiz,
		jfloat x, jfloat y, jfloat z) {
	sensor(env, thiz, "gyroscope", 1, x, y, z);
}

JNIEXPORT void JNICALL Java_com_pelsanix_gl_NativeGlRenderer_nPause(JNIEnv *env, jobject thiz) {
	Renderer *r = get(env, thiz);
	r->paused = 1;
	say(env, r, "paused");
}

JNIEXPORT void JNICALL Java_com_pelsanix_gl_NativeGlRenderer_nResume(JNIEnv *env, jobject thiz) {
	Renderer *r = get(env, thiz);
	r->paused = 0;
	changed(r);
	say(env, r, "resumed");
}

JNIEXPORT void JNICALL Java_com_pelsanix_gl_NativeGlRenderer_nKey(JNIEnv *env, jobject thiz, jint key, jint action) {
	Renderer *r = get(env, thiz);
	changed(r);
	say(env, r, "key %d action %d", key, action);
}

JNIEXPORT void JNICALL Java_com_pelsanix_gl_NativeGlRenderer_nStop(JNIEnv *env, jobject thiz) {
	Renderer *r = get(env, thiz);
	say(env, r, "stopped");
	jfieldID field = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, thiz), "mnApp", "J");
	(*env)->SetLongField(env, thiz, field, 0);
	free(r);
}

JNIEXPORT void JNICALL Java_com_pelsanix_gl_NativeGlRenderer_nTouch(JNIEnv *env, jobject thiz,
		jfloat x, jfloat y, jfloat pressure, jint pointer, jint action) {
	static const char *ACTIONS[] = { "down", "up", "move" };
	Renderer *r = get(env, thiz);
	r->touchX = x, r->touchY = y;
	changed(r);
	say(env, r, "touch %.2f,%.2f %s", x, y, action >= 0 && action <= 2 ? ACTIONS[action] : "?");
}

/* True while something changed since the last frame, so the GL thread stops when idle. */
JNIEXPORT jboolean JNICALL Java_com_pelsanix_gl_NativeGlRenderer_nRender(JNIEnv *env, jobject thiz) {
	Renderer *r = get(env, thiz);
	if (!__atomic_exchange_n(&r->changed, 0, __ATOMIC_SEQ_CST)) {
		return JNI_FALSE;
	}
	say(env, r, "frame %dx%d", r->width, r->height);
	return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_pelsanix_gl_NativeGlRenderer_nParameter(JNIEnv *env, jobject thiz,
		jint index, jint value) {
	Renderer *r = get(env, thiz);
	if (index >= 0 && index < MAX_PARAMS) {
		r->params[index] = value;
	}
	changed(r);
	say(env, r, "parameter %d = %d", index, value);
}

JNIEXPORT void JNICALL Java_com_pelsanix_gl_NativeGlRenderer_nSetScreenSize(JNIEnv *env, jobject thiz,
		jint width, jint height, jfloat density) {
	Renderer *r = get(env, thiz);
	r->width = width, r->height = height, r->density = density;
	changed(r);
	say(env, r, "screen %dx%d density %.2f", width, height, density);
}

/* A new GL context: read the saved values and flags, declare the settings, ask for MSAA, and load
 * the texture with the settings locked. */
JNIEXPORT void JNICALL Java_com_pelsanix_gl_NativeGlRenderer_nContextRecreated(JNIEnv *env, jobject thiz) {
	Renderer *r = get(env, thiz);
	jclass cls = (*env)->GetObjectClass(env, thiz);

	jintArray saved = (jintArray) (*env)->CallObjectMethod(env, thiz, method(env, cls, "fnConfigure", "(I)[I"), FLAGS);
	int maxSamples = 0;
	if (saved != NULL) {
		jsize length = (*env)->GetArrayLength(env, saved);
		jint *values = (*env)->GetIntArrayElements(env, saved, NULL);
		maxSamples = values[0];
		for (jsize i = 2; i + 1 < length; i += 2) {
			if (values[i] >= 0 && values[i] < MAX_PARAMS) {
				r->params[values[i]] = values[i + 1];
			}
		}
		(*env)->ReleaseIntArrayElements(env, saved, values, JNI_ABORT);
	}
	say(env, r, "context created, %s, max samples %d", saved == NULL ? "first run" : "saved values read", maxSamples);

	(*env)->CallStaticVoidMethod(env, cls, (*env)->GetStaticMethodID(env, cls, "fnSetUiElementsCount", "(I)V"),
			ELEMENT_COUNT);
	jmethodID add = method(env, cls, "fnAddUiElement", "(I[Ljava/lang/String;IIIIZ)V");
	jclass string = (*env)->FindClass(env, "java/lang/String");
	for (int i = 0; i < ELEMENT_COUNT; i++) {
		const Element *e = &ELEMENTS[i];
		jobjectArray labels = (*env)->NewObjectArray(env, e->count, string, NULL);
		for (int j = 0; j < e->count; j++) {
			(*env)->SetObjectArrayElement(env, labels, j, (*env)->NewStringUTF(env, e->labels[j]));
		}
		(*env)->CallVoidMethod(env, thiz, add, e->type, labels, e->id, r->params[e->id], e->min, e->max,
				e->paid ? JNI_TRUE : JNI_FALSE);
		(*env)->DeleteLocalRef(env, labels);
	}

	if (maxSamples > 0 && maxSamples != r->samplesAsked) {
		r->samplesAsked = maxSamples;
		say(env, r, "requests %d samples", maxSamples);
		(*env)->CallVoidMethod(env, thiz, method(env, cls, "fnRequestMsaa", "(I)V"), maxSamples);
	}

	jmethodID lock = (*env)->GetStaticMethodID(env, cls, "fnSetLockSettings", "(Z)V");
	(*env)->CallStaticVoidMethod(env, cls, lock, JNI_TRUE);
	jintArray size = (*env)->NewIntArray(env, 2);
	jintArray pixels = (jintArray) (*env)->CallObjectMethod(env, thiz,
			method(env, cls, "fnRequestTexture", "(Ljava/lang/String;[I)[I"), (*env)->NewStringUTF(env, TEXTURE), size);
	jint wh[2] = { 0, 0 };
	(*env)->GetIntArrayRegion(env, size, 0, 2, wh);
	say(env, r, pixels == NULL ? "texture %s missing" : "texture %s %dx%d", TEXTURE, wh[0], wh[1]);
	(*env)->CallStaticVoidMethod(env, cls, lock, JNI_FALSE);
	changed(r);
}
