#!/usr/bin/env python3
"""Puts android: attributes that tools/android-res.sh stripped back into the generated R.styleable arrays.

Debian's aapt links against framework-res API 29, so attributes such as android:lStar (API 31) had to be
stripped from the library res before aapt would run. The library code still reads them at run time
(androidx.core's ColorStateListInflaterCompat reads R.styleable.ColorStateListItem_android_lStar), so every
styleable that declared one gets it back here: its real framework id comes from the AAR's R.txt, it is
inserted into the id-sorted int[] array, the later indices move up by one and the index field is added.

usage: fix-r-styleables.py <generated-sources dir> <attr[,attr...]> <R.txt>...
"""
import os
import re
import sys


def parse_rtxt(paths, attrs):
    """-> {(styleable, attr): framework id} for every styleable that lists android:<attr>."""
    found = {}
    for path in paths:
        arrays, idx = {}, {}
        with open(path, encoding='utf-8') as fh:
            for line in fh:
                m = re.match(r'int\[\] styleable (\w+) \{(.*)\}', line.strip())
                if m:
                    arrays[m.group(1)] = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(2))]
                    continue
                m = re.match(r'int styleable (\w+)_android_(\w+) (\d+)$', line.strip())
                if m and m.group(2) in attrs:
                    idx[(m.group(1), m.group(2))] = int(m.group(3))
        for (styleable, attr), i in idx.items():
            ids = arrays.get(styleable)
            if ids is not None and i < len(ids):
                found[(styleable, attr)] = ids[i]
    return found


def fix_r(path, wanted):
    src = open(path, encoding='utf-8').read()
    arrays = dict(re.findall(r'public static final int\[\] (\w+) = \{([^}]*)\};', src))
    changed = False
    for (styleable, attr), attr_id in sorted(wanted.items()):
        if styleable not in arrays:
            continue
        field = f'{styleable}_android_{attr}'
        if re.search(rf'\bint {field}\s*=', src):
            continue
        ids = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', arrays[styleable])]
        pos = sum(1 for i in ids if i < attr_id)
        ids.insert(pos, attr_id)
        body = '\n            ' + ', '.join(f'0x{i:08x}' for i in ids) + '\n        '
        src = re.sub(rf'(public static final int\[\] {styleable} = \{{)[^}}]*(\}};)',
                     lambda m: m.group(1) + body + m.group(2), src, count=1)
        arrays[styleable] = body
        # Index fields of this styleable (not of a longer one such as Foo_Bar when fixing Foo) move up.
        longer = [s for s in arrays if s != styleable and s.startswith(styleable + '_')]

        def shift(m):
            name, val = m.group(2), int(m.group(3))
            if any(name.startswith(s + '_') for s in longer) or val < pos:
                return m.group(0)
            return f'{m.group(1)}{val + 1};'
        src = re.sub(rf'(public static final int ({styleable}_\w+)\s*=\s*)(\d+);', shift, src)
        # The new field goes right after the array.
        src = re.sub(rf'(public static final int\[\] {styleable} = \{{[^}}]*\}};\n)',
                     lambda m: m.group(1) + f'        public static final int {field} = {pos};\n', src, count=1)
        changed = True
    if changed:
        open(path, 'w', encoding='utf-8').write(src)
    return changed


def main():
    gen, attrs, rtxts = sys.argv[1], set(sys.argv[2].split(',')), sys.argv[3:]
    wanted = parse_rtxt(rtxts, attrs)
    fixed = 0
    for dirpath, _, files in os.walk(gen):
        if 'R.java' in files:
            fixed += fix_r(os.path.join(dirpath, 'R.java'), wanted)
    names = ', '.join(sorted(f'{s}_android_{a}' for s, a in wanted))
    print(f'fix-r-styleables.py: restored {names or "nothing"} in {fixed} R classes')


if __name__ == '__main__':
    main()
