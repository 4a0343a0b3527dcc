/*
 * libsignature: native side of com.valnolor.wqb.JniEncrypt.jniCheckAPP(Context).
 * Reads the app's own signing certificates through the PackageManager and returns 1 when
 * the app carries at least one signature, 0 when it has none or the lookup throws.
 */
#include <jni.h>

/* calls obj.name() or obj.name(a, b); NULL on a missing method or an exception */
static jobject call(JNIEnv *env, jobject obj, const char *name, const char *sig, jobject a, jint b)
{
	jmethodID mid = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj), name, sig);
	jobject r;

	if (mid == NULL)
		return NULL;
	r = a ? (*env)->CallObjectMethod(env, obj, mid, a, b) : (*env)->CallObjectMethod(env, obj, mid);
	return (*env)->ExceptionCheck(env) ? NULL : r;
}

JNIEXPORT jint JNICALL
Java_com_valnolor_wqb_JniEncrypt_jniCheckAPP(JNIEnv *env, jobject thiz, jobject ctx)
{
	jobject pm, name, info;
	jobjectArray sigs = NULL;
	jfieldID fid;

	(void)thiz;
	if (ctx == NULL)
		return 0;
	pm = call(env, ctx, "getPackageManager", "()Landroid/content/pm/PackageManager;", NULL, 0);
	name = pm ? call(env, ctx, "getPackageName", "()Ljava/lang/String;", NULL, 0) : NULL;
	/* PackageManager.GET_SIGNATURES = 0x40 */
	info = name ? call(env, pm, "getPackageInfo",
		"(Ljava/lang/String;I)Landroid/content/pm/PackageInfo;", name, 0x40) : NULL;
	if (info != NULL) {
		fid = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, info), "signatures",
			"[Landroid/content/pm/Signature;");
		if (fid != NULL)
			sigs = (jobjectArray)(*env)->GetObjectField(env, info, fid);
	}
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionClear(env);
		return 0;
	}
	return (sigs != NULL && (*env)->GetArrayLength(env, sigs) > 0) ? 1 : 0;
}
