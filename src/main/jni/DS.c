/*
 * libDS: DSUtil 的本地方法。字节与文本互换，文本为小写十六进制（每字节两位），不做其它处理。
 */
#include <jni.h>
#include <stdlib.h>

static const char HEX[] = "0123456789abcdef";

static int hexValue(char c) {
    if (c >= '0' && c <= '9') return c - '0';
    if (c >= 'a' && c <= 'f') return c - 'a' + 10;
    if (c >= 'A' && c <= 'F') return c - 'A' + 10;
    return -1;
}

/* private native String encode(byte[] bytes) */
JNIEXPORT jstring JNICALL
Java_com_quaderia_mintour_util_DSUtil_encode(JNIEnv *env, jobject self, jbyteArray bytes) {
    jsize len, i;
    jbyte *data;
    char *text;
    jstring result;

    if (bytes == NULL) return NULL;
    len = (*env)->GetArrayLength(env, bytes);
    data = (*env)->GetByteArrayElements(env, bytes, NULL);
    if (data == NULL) return NULL;
    text = malloc((size_t) len * 2 + 1);
    if (text == NULL) {
        (*env)->ReleaseByteArrayElements(env, bytes, data, JNI_ABORT);
        return NULL;
    }
    for (i = 0; i < len; i++) {
        unsigned char b = (unsigned char) data[i];
        text[i * 2] = HEX[b >> 4];
        text[i * 2 + 1] = HEX[b & 0x0f];
    }
    text[len * 2] = '\0';
    (*env)->ReleaseByteArrayElements(env, bytes, data, JNI_ABORT);
    result = (*env)->NewStringUTF(env, text);
    free(text);
    return result;
}

/* private native byte[] decode(String str); null when str is not hex text */
JNIEXPORT jbyteArray JNICALL
Java_com_quaderia_mintour_util_DSUtil_decode(JNIEnv *env, jobject self, jstring str) {
    const char *text;
    jsize len, i;
    jbyte *data;
    jbyteArray result = NULL;

    if (str == NULL) return NULL;
    text = (*env)->GetStringUTFChars(env, str, NULL);
    if (text == NULL) return NULL;
    len = (*env)->GetStringUTFLength(env, str);
    data = malloc(len / 2 + 1);
    if (data != NULL && len % 2 == 0) {
        for (i = 0; i < len / 2; i++) {
            int hi = hexValue(text[i * 2]);
            int lo = hexValue(text[i * 2 + 1]);
            if (hi < 0 || lo < 0) break;
            data[i] = (jbyte) (hi << 4 | lo);
        }
        if (i == len / 2) {
            result = (*env)->NewByteArray(env, len / 2);
            if (result != NULL)
                (*env)->SetByteArrayRegion(env, result, 0, len / 2, data);
        }
    }
    free(data);
    (*env)->ReleaseStringUTFChars(env, str, text);
    return result;
}
