#!/usr/bin/env python3
"""Stand-in for the card reader device that app.ecomm.smdp.CzytnikObs talks to.

It opens a pseudo-terminal, prints "PTY <path>" (and links the path to --link when given) and
answers the reader frames: 0xAA, total length, command, payload, CRC8 (1-Wire, as
com.al.utils.ExdCRC) in the last byte. Commands: 'V' version 1.1, 'I' ident (flags, fCode,
6-byte id), 'R' read a 32-byte block (3-byte little-endian block address), 'W' write a block,
'L' lock/unlock. The card holds 8192 bytes (256 blocks of 32) in memory and is present at start.
Lines on standard input: "r" removes the card, "i" inserts it, "n" toggles noise (bad CRC on
answers), "m" toggles mute (no answers), "q" quits.
"""
import argparse
import os
import select
import signal
import sys
import time
import tty

BLOCKS = 256
BLOCK = 32


def crc8(data):
    crc = 0
    for b in data:
        for _ in range(8):
            mix = (crc ^ b) & 0x01
            crc >>= 1
            if mix:
                crc ^= 0x8C
            b >>= 1
    return crc


def frame(cmd, payload):
    body = bytes([0xAA, len(payload) + 4, cmd]) + bytes(payload)
    return body + bytes([crc8(body)])


class Card:
    def __init__(self, ident):
        self.ident = ident
        self.present = True
        self.locked = False
        self.memory = bytearray(BLOCKS * BLOCK)

    def answer(self, cmd, payload):
        if cmd == ord('V'):
            return frame(cmd, [1, 1])
        if cmd == ord('I'):
            if self.present:
                return frame(cmd, bytes([0x02, 0x0C]) + self.ident)
            return frame(cmd, bytes(8))
        if cmd == ord('R'):
            addr = int.from_bytes(payload[0:3], 'little')
            if self.present and addr < BLOCKS:
                return frame(cmd, bytes([0x02]) + self.memory[addr * BLOCK:(addr + 1) * BLOCK])
            return frame(cmd, bytes(1 + BLOCK))
        if cmd == ord('W'):
            addr = int.from_bytes(payload[0:3], 'little')
            if self.present and addr < BLOCKS and len(payload) >= 3 + BLOCK:
                self.memory[addr * BLOCK:(addr + 1) * BLOCK] = payload[3:3 + BLOCK]
                return frame(cmd, [0x02])
            return frame(cmd, [0x00])
        if cmd == ord('L'):
            if payload[0] & 0x02:
                self.locked = self.present and bytes(payload[1:7]) == self.ident
            else:
                self.locked = False
            return frame(cmd, [0x02 if self.locked else 0x00])
        return None


def main():
    ap = argparse.ArgumentParser(description='card reader stand-in on a pseudo-terminal')
    ap.add_argument('--link', help='symlink to create pointing at the pty')
    ap.add_argument('--id', default='0123456789ab', help='card id, 6 bytes in hex')
    ap.add_argument('--delay', type=float, default=5, help='ms per answer (1-Wire transfer time)')
    args = ap.parse_args()

    signal.signal(signal.SIGTERM, lambda *a: sys.exit(0))
    card = Card(bytes.fromhex(args.id))
    master, slave = os.openpty()
    tty.setraw(slave)  # the slave stays open here so the pty lives while clients come and go
    path = os.ttyname(slave)
    if args.link:
        if os.path.islink(args.link):
            os.unlink(args.link)
        os.symlink(path, args.link)
    print('PTY ' + path, flush=True)

    noise = mute = False
    buf = bytearray()
    inputs = [master, sys.stdin.fileno()]
    try:
        while True:
            ready, _, _ = select.select(inputs, [], [])
            if sys.stdin.fileno() in ready:
                line = sys.stdin.readline()
                if not line:
                    inputs.remove(sys.stdin.fileno())
                    continue
                c = line.strip()[:1]
                if c == 'r':
                    card.present = False
                elif c == 'i':
                    card.present = True
                elif c == 'n':
                    noise = not noise
                elif c == 'm':
                    mute = not mute
                elif c == 'q':
                    break
                print('card %s noise %s mute %s' % ('in' if card.present else 'out', noise, mute), flush=True)
            if master in ready:
                buf += os.read(master, 4096)
                while True:
                    start = buf.find(0xAA)
                    if start < 0:
                        buf.clear()
                        break
                    del buf[:start]
                    if len(buf) < 2 or len(buf) < buf[1]:
                        break
                    length = buf[1]
                    req = bytes(buf[:length])
                    if length < 4 or crc8(req[:-1]) != req[-1]:
                        del buf[:1]  # not a frame: look for the next start byte
                        continue
                    del buf[:length]
                    reply = card.answer(req[2], req[3:-1])
                    if reply is None or mute:
                        continue
                    if noise:
                        reply = reply[:-1] + bytes([reply[-1] ^ 0xFF])
                    time.sleep(args.delay / 1000.0)
                    os.write(master, reply)
    finally:
        if args.link and os.path.islink(args.link):
            os.unlink(args.link)


if __name__ == '__main__':
    main()
