/*
 * Stand-in for the native serial library "jniportcom": the JNI side of app.com.tools.JniPortCom
 * over a POSIX tty (termios, raw mode). Only the natives the Java code calls are here; there is
 * no FTDI chip, so the FTDI pin calls report an error. With an empty port name the device path
 * comes from the environment variable JNIPORTCOM_PORT (e.g. the reader stand-in's pty).
 * Reads and writes wait in 200 ms slices so close() from another thread ends a waiting call.
 */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <poll.h>
#include <stdlib.h>
#include <string.h>
#include <sys/ioctl.h>
#include <termios.h>
#include <time.h>
#include <unistd.h>

typedef struct {
	int fd;
	volatile int closed;
} PortData;

static jfieldID ptrField(JNIEnv *env, jobject obj)
{
	return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), "ptrData", "J");
}

static PortData *getData(JNIEnv *env, jobject obj)
{
	return (PortData *)(intptr_t)(*env)->GetLongField(env, obj, ptrField(env, obj));
}

static long long nowMs(void)
{
	struct timespec ts;
	clock_gettime(CLOCK_MONOTONIC, &ts);
	return (long long)ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

/* Waits for events on the port in slices; returns >0 ready, 0 timeout, <0 error/closed. */
static int waitPort(PortData *d, short events, long long deadline)
{
	for (;;) {
		int slice = 200;
		if (deadline >= 0) {
			long long rest = deadline - nowMs();
			if (rest <= 0) return 0;
			if (rest < slice) slice = (int)rest;
		}
		if (d->closed || d->fd < 0) return -1;
		struct pollfd p = { d->fd, events, 0 };
		int r = poll(&p, 1, slice);
		if (d->closed) return -1;
		if (r < 0 && errno != EINTR) return -1;
		if (r > 0) {
			if (p.revents & POLLNVAL) return -1;
			return 1; /* data, or a hang-up/error that the following read/write reports */
		}
	}
}

static speed_t toSpeed(int speed)
{
	switch (speed) {
	case 1200: return B1200;
	case 2400: return B2400;
	case 4800: return B4800;
	case 9600: return B9600;
	case 19200: return B19200;
	case 38400: return B38400;
	case 57600: return B57600;
	case 115200: return B115200;
	case 230400: return B230400;
	case 460800: return B460800;
	case 921600: return B921600;
	default: return 0;
	}
}

JNIEXPORT jint JNICALL Java_app_com_tools_JniPortCom_init(JNIEnv *env, jobject obj)
{
	if (getData(env, obj) != NULL) return 0;
	PortData *d = calloc(1, sizeof(PortData));
	if (d == NULL) return -1;
	d->fd = -1;
	(*env)->SetLongField(env, obj, ptrField(env, obj), (jlong)(intptr_t)d);
	return 0;
}

JNIEXPORT jint JNICALL Java_app_com_tools_JniPortCom_destroy(JNIEnv *env, jobject obj)
{
	PortData *d = getData(env, obj);
	if (d == NULL) return -1;
	if (d->fd >= 0) close(d->fd);
	free(d);
	(*env)->SetLongField(env, obj, ptrField(env, obj), (jlong)0);
	return 0;
}

/* 0 = opened; -1 not initialised, -2 no device name, -3 open failed, -4 bad speed, -5 termios failed */
JNIEXPORT jint JNICALL Java_app_com_tools_JniPortCom_open(JNIEnv *env, jobject obj, jstring port,
		jstring sn, jboolean cts, jint speed, jboolean blocking)
{
	PortData *d = getData(env, obj);
	if (d == NULL) return -1;
	if (d->fd >= 0) { close(d->fd); d->fd = -1; }
	const char *cport = port ? (*env)->GetStringUTFChars(env, port, NULL) : NULL;
	char name[4096] = "";
	if (cport != NULL && cport[0] != 0) {
		strncpy(name, cport, sizeof(name) - 1);
	} else {
		const char *envPort = getenv("JNIPORTCOM_PORT");
		if (envPort != NULL) strncpy(name, envPort, sizeof(name) - 1);
	}
	if (cport != NULL) (*env)->ReleaseStringUTFChars(env, port, cport);
	if (name[0] == 0) return -2;
	speed_t sp = toSpeed(speed);
	if (sp == 0) return -4;

	int fd = open(name, O_RDWR | O_NOCTTY | O_NONBLOCK);
	if (fd < 0) return -3;
	struct termios t;
	if (tcgetattr(fd, &t) != 0) { close(fd); return -5; }
	cfmakeraw(&t);
	t.c_cflag |= CLOCAL | CREAD;
	if (cts) t.c_cflag |= CRTSCTS; else t.c_cflag &= ~CRTSCTS;
	t.c_cc[VMIN] = 0;
	t.c_cc[VTIME] = 0;
	cfsetispeed(&t, sp);
	cfsetospeed(&t, sp);
	if (tcsetattr(fd, TCSANOW, &t) != 0) { close(fd); return -5; }
	tcflush(fd, TCIOFLUSH);

	d->fd = fd;
	d->closed = 0;
	jfieldID fName = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), "comPortName", "Ljava/lang/String;");
	(*env)->SetObjectField(env, obj, fName, (*env)->NewStringUTF(env, name));
	return 0;
}

JNIEXPORT jint JNICALL Java_app_com_tools_JniPortCom_close(JNIEnv *env, jobject obj)
{
	PortData *d = getData(env, obj);
	if (d == NULL) return -1;
	d->closed = 1;
	if (d->fd >= 0) {
		int fd = d->fd;
		d->fd = -1;
		close(fd);
	}
	return 0;
}

/* >0 bytes read, 0 nothing within the timeout, <0 error; timeout -1 waits until some bytes come.
 * With a timeout it waits for all length bytes until the timeout ends. */
JNIEXPORT jint JNICALL Java_app_com_tools_JniPortCom_readBytes(JNIEnv *env, jobject obj,
		jbyteArray buffer, jint offset, jint length, jint timeout)
{
	PortData *d = getData(env, obj);
	if (d == NULL || d->fd < 0 || length <= 0) return -1;
	char tmp[4096];
	long long deadline = timeout < 0 ? -1 : nowMs() + timeout;
	int got = 0;
	while (got < length) {
		int w = waitPort(d, POLLIN, deadline);
		if (w < 0) return got > 0 ? got : -1;
		if (w == 0) break;
		int want = length - got;
		if (want > (int)sizeof(tmp)) want = sizeof(tmp);
		ssize_t n = read(d->fd, tmp, want);
		if (n > 0) {
			(*env)->SetByteArrayRegion(env, buffer, offset + got, (jsize)n, (jbyte *)tmp);
			got += (int)n;
			if (timeout < 0) break;
		} else if (n < 0 && (errno == EAGAIN || errno == EINTR)) {
			continue;
		} else {
			return got > 0 ? got : -1; /* EIO when the other side of a pty is gone */
		}
	}
	return got;
}

/* bytes written; <=0 error or nothing written within the timeout (-1 = wait forever) */
JNIEXPORT jint JNICALL Java_app_com_tools_JniPortCom_writeBytes(JNIEnv *env, jobject obj,
		jbyteArray buffer, jint offset, jint length, jint timeout)
{
	PortData *d = getData(env, obj);
	if (d == NULL || d->fd < 0 || length <= 0) return -1;
	char *tmp = malloc(length);
	if (tmp == NULL) return -1;
	(*env)->GetByteArrayRegion(env, buffer, offset, length, (jbyte *)tmp);
	long long deadline = timeout < 0 ? -1 : nowMs() + timeout;
	int put = 0;
	while (put < length) {
		int w = waitPort(d, POLLOUT, deadline);
		if (w < 0) { put = put > 0 ? put : -1; break; }
		if (w == 0) break;
		ssize_t n = write(d->fd, tmp + put, length - put);
		if (n > 0) put += (int)n;
		else if (n < 0 && (errno == EAGAIN || errno == EINTR)) continue;
		else { put = put > 0 ? put : -1; break; }
	}
	free(tmp);
	return put;
}

static int modemBits(JNIEnv *env, jobject obj)
{
	PortData *d = getData(env, obj);
	int bits = 0;
	if (d == NULL || d->fd < 0 || ioctl(d->fd, TIOCMGET, &bits) != 0) return -1;
	return bits;
}

JNIEXPORT jint JNICALL Java_app_com_tools_JniPortCom_getDCDLine(JNIEnv *env, jobject obj)
{
	int bits = modemBits(env, obj);
	return bits < 0 ? -1 : ((bits & TIOCM_CD) ? 1 : 0);
}

JNIEXPORT jint JNICALL Java_app_com_tools_JniPortCom_getRINGLine(JNIEnv *env, jobject obj)
{
	int bits = modemBits(env, obj);
	return bits < 0 ? -1 : ((bits & TIOCM_RI) ? 1 : 0);
}

JNIEXPORT jint JNICALL Java_app_com_tools_JniPortCom_setDTRLine(JNIEnv *env, jobject obj, jint state)
{
	PortData *d = getData(env, obj);
	int bit = TIOCM_DTR;
	if (d == NULL || d->fd < 0) return -1;
	return ioctl(d->fd, state ? TIOCMBIS : TIOCMBIC, &bit) != 0 ? -1 : 0;
}

JNIEXPORT jint JNICALL Java_app_com_tools_JniPortCom_setInsOutsFTDI(JNIEnv *env, jobject obj,
		jstring port, jstring sn, jint mask, jint mode, jint sleep)
{
	return -1; /* no FTDI device behind a POSIX tty */
}

JNIEXPORT jint JNICALL Java_app_com_tools_JniPortCom_getInsOutsFTDI(JNIEnv *env, jobject obj,
		jstring port, jstring sn)
{
	return -1; /* no FTDI device behind a POSIX tty */
}
