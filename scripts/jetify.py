#!/usr/bin/env python3
"""Points a jar's references to the old Android support library at AndroidX (what an Android build's
jetifier does for libraries built before AndroidX): rewrites the class names in each class file's
constant pool. usage: jetify.py JAR (in place)"""
import re, struct, sys, zipfile, shutil

MAP = {
    "android/support/v4/app/ActivityCompat": "androidx/core/app/ActivityCompat",
    "android/support/v4/app/ActivityOptionsCompat": "androidx/core/app/ActivityOptionsCompat",
    "android/support/v4/app/Fragment": "androidx/fragment/app/Fragment",
}
PATTERN = re.compile(r"android/support/v4/app/(?:ActivityCompat|ActivityOptionsCompat|Fragment)(?=[;$<]|$)")
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def rewrite(data):
    count = struct.unpack(">H", data[8:10])[0]
    out, pos, index, changed = [data[:10]], 10, 1, False
    while index < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack(">H", data[pos + 1:pos + 3])[0]
            text = data[pos + 3:pos + 3 + length].decode("latin-1")
            new = PATTERN.sub(lambda m: MAP[m.group(0)], text)
            changed |= new != text
            raw = new.encode("latin-1")
            out.append(bytes([1]) + struct.pack(">H", len(raw)) + raw)
            pos += 3 + length
        else:
            size = SIZES[tag]
            out.append(data[pos:pos + 1 + size])
            pos += 1 + size
        index += 2 if tag in (5, 6) else 1
    out.append(data[pos:])
    return b"".join(out), changed


jar = sys.argv[1]
tmp = jar + ".tmp"
with zipfile.ZipFile(jar) as src, zipfile.ZipFile(tmp, "w", zipfile.ZIP_DEFLATED) as dst:
    for item in src.infolist():
        data = src.read(item.filename)
        if item.filename.endswith(".class"):
            data, _ = rewrite(data)
        dst.writestr(item, data)
shutil.move(tmp, jar)
