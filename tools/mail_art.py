#!/usr/bin/env python3
"""Plain placeholder art for the mail screens: one solid PNG per missing drawable (written with
zlib and struct), in a colour chosen by its kind, so that icons, backgrounds and states can be
told apart. Existing files are left alone. Usage: python3 tools/mail_art.py name[:kind] ..."""
import os, struct, sys, zlib

COLOURS = {'icon': (0x1E, 0x73, 0xBE), 'file': (0x5A, 0x8F, 0x29), 'bg': (0xF2, 0xF4, 0xF7), 'state': (0xD9, 0x34, 0x2B),
           'guide': (0x3F, 0x8F, 0xD2), 'chip': (0xDC, 0xEB, 0xFA), 'ops': (0x2B, 0x57, 0x9A), 'float': (0xF0, 0x9A, 0x1A)}
SIZES = {'icon': 24, 'file': 32, 'bg': 8, 'state': 24, 'guide': 96, 'chip': 16, 'ops': 24, 'float': 48}

def png(path, size, rgb):
    raw = b''.join(b'\x00' + bytes(rgb) * size for _ in range(size))
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0)) \
        + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b'')
    open(path, 'wb').write(data)

if __name__ == '__main__':
    os.makedirs('src/main/res/drawable', exist_ok=True)
    for arg in sys.argv[1:]:
        name, _, kind = arg.partition(':')
        kind = kind or 'icon'
        p = 'src/main/res/drawable/%s.png' % name
        if not os.path.exists(p) and not os.path.exists(p[:-4] + '.xml'):
            png(p, SIZES[kind], COLOURS[kind])
