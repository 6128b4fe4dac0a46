/*
 * Stand-in helper shared by the AAC and caller stand-ins: a 16-bit PCM WAV file whose header is
 * rewritten with the current sizes whenever the file is saved.
 */
#ifndef STUB_WAV_H
#define STUB_WAV_H

#include <stdint.h>
#include <stdio.h>

static void wav_put32(unsigned char *p, uint32_t v)
{
    p[0] = v & 0xff; p[1] = (v >> 8) & 0xff; p[2] = (v >> 16) & 0xff; p[3] = (v >> 24) & 0xff;
}

/* Writes the 44-byte header at the start of the file and returns to its end. */
static int wav_header(FILE *f, int channels, int rate, uint64_t samples)
{
    unsigned char h[44] = "RIFF....WAVEfmt ....\1\0..........\0\0\20\0data....";
    uint32_t data = (uint32_t) (samples * 2);

    wav_put32(h + 4, 36 + data);
    wav_put32(h + 16, 16);
    h[22] = (unsigned char) channels; h[23] = 0;
    wav_put32(h + 24, (uint32_t) rate);
    wav_put32(h + 28, (uint32_t) (rate * channels * 2));
    h[32] = (unsigned char) (channels * 2); h[33] = 0;
    wav_put32(h + 40, data);
    if (fseek(f, 0, SEEK_SET) != 0 || fwrite(h, 1, sizeof h, f) != sizeof h)
        return 0;
    return fseek(f, 0, SEEK_END) == 0 && fflush(f) == 0;
}

/* Appends little-endian 16-bit samples. */
static size_t wav_samples(FILE *f, const short *s, size_t n)
{
    size_t i, done = 0;
    unsigned char b[512];

    while (done < n) {
        size_t k = n - done > 256 ? 256 : n - done;
        for (i = 0; i < k; i++) {
            b[2 * i] = (unsigned char) (s[done + i] & 0xff);
            b[2 * i + 1] = (unsigned char) ((s[done + i] >> 8) & 0xff);
        }
        if (fwrite(b, 2, k, f) != k)
            break;
        done += k;
    }
    return done;
}

#endif
