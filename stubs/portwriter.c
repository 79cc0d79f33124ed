/*
 * Stand-in for the native library portwriter, which writes bytes to a parallel port: this one
 * prints each write, the port and the byte in hex, a line each, on standard output.
 */
#include <stdio.h>
#include "ParallelPortWriter.h"

JNIEXPORT void JNICALL Java_ParallelPortWriter_WriteByte(JNIEnv *env, jobject writer, jint port, jint data)
{
	printf("0x%X 0x%02X\n", (unsigned)port, (unsigned)data);
	fflush(stdout);
}
