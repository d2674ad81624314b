#!/usr/bin/env python3
"""Keeps the given resource ids: reads the given R files (R.java, R.2.java ... R.8.java) and
writes, for each of their resources that src/main/res holds, a values/public.xml entry, and a
values/ids.xml item for each given id, into a res folder that aapt reads as an overlay.
Usage: pin_ids.py <folder of the R files> <res folder> <output res folder>"""
import glob, os, re, sys
import xml.etree.ElementTree as ET

rdir, res, out = sys.argv[1:4]
given = {}  # (type, name) -> id
for f in sorted(glob.glob(os.path.join(rdir, 'R*.java'))):
    cur = None
    for line in open(f, encoding='utf-8'):
        m = re.search(r'class (\w+)', line)
        if m and m.group(1) != 'R':
            cur = m.group(1)
            continue
        m = re.search(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line)
        if m and cur and cur != 'styleable':
            given.setdefault((cur, m.group(1)), int(m.group(2), 0))

VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style',
              'array': 'array', 'string-array': 'array', 'integer-array': 'array',
              'bool': 'bool', 'integer': 'integer', 'plurals': 'plurals', 'attr': 'attr'}
present = {}  # (type, name as R shows it) -> name in res
for d in os.listdir(res) if os.path.isdir(res) else []:
    kind = d.split('-')[0]
    for f in os.listdir(os.path.join(res, d)):
        if kind != 'values':
            present[(kind, f.split('.')[0])] = f.split('.')[0]
            continue
        for el in ET.parse(os.path.join(res, d, f)).getroot().iter():
            name = el.get('name')
            if not name:
                continue
            vkind = el.get('type') if el.tag == 'item' else VALUE_TAGS.get(el.tag)
            if vkind:
                present[(vkind, name.replace('.', '_'))] = name

os.makedirs(os.path.join(out, 'values'), exist_ok=True)
public, ids = [], []
for (kind, name), value in sorted(given.items(), key=lambda e: e[1]):
    if kind == 'id':
        ids.append('  <item type="id" name="%s"/>' % name)
    elif (kind, name) not in present:
        continue
    public.append('  <public type="%s" name="%s" id="0x%08x"/>' % (kind, present.get((kind, name), name), value))
for fname, lines in (('public.xml', public), ('ids.xml', ids)):
    with open(os.path.join(out, 'values', fname), 'w', encoding='utf-8') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % '\n'.join(lines))
