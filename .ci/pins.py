#!/usr/bin/env python3
"""Writes res/values/public.xml (pins every resource that res/ holds to its R.java value) and res/values/ids.xml
(declares every R.id). Run from the repo root."""
import re, os, glob
R = open('src/main/java/com/renraren/member/R.java', encoding='utf-8').read()
vals = {}
cur = None
for l in R.split('\n'):
    m = re.match(r'\s*public static final class (\w+)', l)
    if m: cur = m.group(1); continue
    m = re.search(r'public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', l)
    if m and cur != 'styleable':
        vals[(cur, m.group(1))] = int(m.group(2), 0)
have = set()
for d in glob.glob('src/main/res/*/'):
    t = os.path.basename(d.rstrip('/')).split('-')[0]
    if t == 'values':
        for f in glob.glob(d + '*.xml'):
            if os.path.basename(f) in ('public.xml', 'ids.xml'): continue
            s = open(f, encoding='utf-8').read()
            for tag, name in re.findall(r'<(string|color|dimen|style|integer|attr|bool|array|string-array|integer-array|drawable|item)\b[^>]*?\bname="([^"]+)"', s):
                if tag == 'item':
                    tm = re.search(r'<item\b[^>]*?\btype="(\w+)"[^>]*?\bname="%s"|<item\b[^>]*?\bname="%s"[^>]*?\btype="(\w+)"' % (re.escape(name), re.escape(name)), s)
                    if not tm: continue
                    tag = tm.group(1) or tm.group(2)
                tag = {'string-array': 'array', 'integer-array': 'array'}.get(tag, tag)
                have.add((tag, name.replace('.', '_')))
                have.add((tag, name))
    else:
        for f in os.listdir(d):
            have.add((t, f.split('.')[0]))
ids = sorted(n for (t, n) in vals if t == 'id')
with open('src/main/res/values/ids.xml', 'w') as o:
    o.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for n in ids: o.write('\t<item type="id" name="%s"/>\n' % n)
    o.write('</resources>\n')
with open('src/main/res/values/public.xml', 'w') as o:
    o.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Pins each resource to its value in R.java (made by .ci/pins.py). -->\n<resources>\n')
    for (t, n), v in sorted(vals.items(), key=lambda kv: kv[1]):
        if t == 'id' or (t, n) in have:
            o.write('\t<public type="%s" name="%s" id="0x%08x"/>\n' % (t, n, v))
    o.write('</resources>\n')
print('pinned', sum(1 for k in vals if k[0] == 'id' or k in have), 'of', len(vals))
