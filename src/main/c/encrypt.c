/*
 * libencrypt: native side of com.raltator.android.app.encrypt.JniEncryptI.
 * sha256FromJNI(s): lowercase hex SHA-256 of the UTF-8 bytes of s.
 * setPasswordFromJNI(password, salt): sha256(password) XOR sha256(salt), 32 bytes as lowercase
 * hex; the server that issued the salt XORs again to recover sha256(password).
 * SHA-256 (FIPS 180-4) is written here because no crypto library may be linked.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

static const uint32_t K[64] = {
	0x428a2f98, 0x71374491, 0xb5c0fbcf, 0xe9b5dba5, 0x3956c25b, 0x59f111f1, 0x923f82a4, 0xab1c5ed5,
	0xd807aa98, 0x12835b01, 0x243185be, 0x550c7dc3, 0x72be5d74, 0x80deb1fe, 0x9bdc06a7, 0xc19bf174,
	0xe49b69c1, 0xefbe4786, 0x0fc19dc6, 0x240ca1cc, 0x2de92c6f, 0x4a7484aa, 0x5cb0a9dc, 0x76f988da,
	0x983e5152, 0xa831c66d, 0xb00327c8, 0xbf597fc7, 0xc6e00bf3, 0xd5a79147, 0x06ca6351, 0x14292967,
	0x27b70a85, 0x2e1b2138, 0x4d2c6dfc, 0x53380d13, 0x650a7354, 0x766a0abb, 0x81c2c92e, 0x92722c85,
	0xa2bfe8a1, 0xa81a664b, 0xc24b8b70, 0xc76c51a3, 0xd192e819, 0xd6990624, 0xf40e3585, 0x106aa070,
	0x19a4c116, 0x1e376c08, 0x2748774c, 0x34b0bcb5, 0x391c0cb3, 0x4ed8aa4a, 0x5b9cca4f, 0x682e6ff3,
	0x748f82ee, 0x78a5636f, 0x84c87814, 0x8cc70208, 0x90befffa, 0xa4506ceb, 0xbef9a3f7, 0xc67178f2
};

#define ROR(x, n) (((x) >> (n)) | ((x) << (32 - (n))))

static void block(uint32_t h[8], const unsigned char *p)
{
	uint32_t w[64], a, b, c, d, e, f, g, k, t1, t2;
	int i;

	for (i = 0; i < 16; i++)
		w[i] = (uint32_t)p[4 * i] << 24 | (uint32_t)p[4 * i + 1] << 16 | (uint32_t)p[4 * i + 2] << 8 | p[4 * i + 3];
	for (i = 16; i < 64; i++)
		w[i] = w[i - 16] + (ROR(w[i - 15], 7) ^ ROR(w[i - 15], 18) ^ (w[i - 15] >> 3))
			+ w[i - 7] + (ROR(w[i - 2], 17) ^ ROR(w[i - 2], 19) ^ (w[i - 2] >> 10));
	a = h[0]; b = h[1]; c = h[2]; d = h[3]; e = h[4]; f = h[5]; g = h[6]; k = h[7];
	for (i = 0; i < 64; i++) {
		t1 = k + (ROR(e, 6) ^ ROR(e, 11) ^ ROR(e, 25)) + ((e & f) ^ (~e & g)) + K[i] + w[i];
		t2 = (ROR(a, 2) ^ ROR(a, 13) ^ ROR(a, 22)) + ((a & b) ^ (a & c) ^ (b & c));
		k = g; g = f; f = e; e = d + t1; d = c; c = b; b = a; a = t1 + t2;
	}
	h[0] += a; h[1] += b; h[2] += c; h[3] += d; h[4] += e; h[5] += f; h[6] += g; h[7] += k;
}

static void sha256(const unsigned char *data, size_t len, unsigned char out[32])
{
	uint32_t h[8] = { 0x6a09e667, 0xbb67ae85, 0x3c6ef372, 0xa54ff53a,
		0x510e527f, 0x9b05688c, 0x1f83d9ab, 0x5be0cd19 };
	unsigned char buf[128];
	uint64_t bits = (uint64_t)len * 8;
	size_t i, rest;

	for (; len >= 64; data += 64, len -= 64)
		block(h, data);
	memset(buf, 0, sizeof(buf));
	memcpy(buf, data, len);
	buf[len] = 0x80;
	rest = len < 56 ? 64 : 128;
	for (i = 0; i < 8; i++)
		buf[rest - 1 - i] = (unsigned char)(bits >> (8 * i));
	block(h, buf);
	if (rest == 128)
		block(h, buf + 64);
	for (i = 0; i < 32; i++)
		out[i] = (unsigned char)(h[i / 4] >> (24 - 8 * (i % 4)));
}

/* sha256 of the UTF-8 bytes of s (String.getBytes("UTF-8")); 0 on an exception */
static int hashString(JNIEnv *env, jstring s, unsigned char out[32])
{
	jclass cls = (*env)->FindClass(env, "java/lang/String");
	jmethodID mid = cls ? (*env)->GetMethodID(env, cls, "getBytes", "(Ljava/lang/String;)[B") : NULL;
	jbyteArray bytes;
	jsize len;
	jbyte *p;

	if (s == NULL || mid == NULL)
		return 0;
	bytes = (jbyteArray)(*env)->CallObjectMethod(env, s, mid, (*env)->NewStringUTF(env, "UTF-8"));
	if ((*env)->ExceptionCheck(env) || bytes == NULL)
		return 0;
	len = (*env)->GetArrayLength(env, bytes);
	p = (*env)->GetByteArrayElements(env, bytes, NULL);
	if (p == NULL)
		return 0;
	sha256((const unsigned char *)p, (size_t)len, out);
	(*env)->ReleaseByteArrayElements(env, bytes, p, JNI_ABORT);
	return 1;
}

static jstring toHex(JNIEnv *env, const unsigned char d[32])
{
	static const char hex[] = "0123456789abcdef";
	char s[65];
	int i;

	for (i = 0; i < 32; i++) {
		s[2 * i] = hex[d[i] >> 4];
		s[2 * i + 1] = hex[d[i] & 15];
	}
	s[64] = 0;
	return (*env)->NewStringUTF(env, s);
}

JNIEXPORT jstring JNICALL
Java_com_raltator_android_app_encrypt_JniEncryptI_sha256FromJNI(JNIEnv *env, jobject thiz, jstring s)
{
	unsigned char d[32];

	(void)thiz;
	return hashString(env, s, d) ? toHex(env, d) : NULL;
}

JNIEXPORT jstring JNICALL
Java_com_raltator_android_app_encrypt_JniEncryptI_setPasswordFromJNI(JNIEnv *env, jobject thiz,
	jstring password, jstring salt)
{
	unsigned char p[32], k[32];
	int i;

	(void)thiz;
	if (!hashString(env, password, p) || !hashString(env, salt, k))
		return NULL;
	for (i = 0; i < 32; i++)
		p[i] ^= k[i];
	return toHex(env, p);
}
