#!/usr/bin/env python3
"""Writes the plainest layouts for the mail screens (com/lorvilix/fdmail, lorvilix/usion/activity/mail):
for each layout the code inflates, the views it looks up (findViewById) with the types it casts
them to, nested where the code looks a view up inside another, plus a button for each
onClickXxx(View) handler of an Activity. Existing layout files are left alone.
Run from the repository root: python3 tools/mail_layouts.py"""
import os, re, sys, collections

ROOTS = ['src/main/java/com/lorvilix/fdmail', 'src/main/java/lorvilix/usion/activity/mail']
OUT = 'src/main/res/layout'

def load_pub():
    nums = {}
    for f in os.listdir('src/main/res/values'):
        if f.startswith('public'):
            s = open('src/main/res/values/' + f, encoding='utf-8').read()
            for m in re.finditer(r'type="(\w+)" name="(\w+)" id="(0x\w+)"', s):
                nums[int(m.group(3), 16)] = (m.group(1), m.group(2))
    return nums

PUB = load_pub()

def load_rjava():
    # the hand-written R classes name the numbers the code holds raw
    for f in ['lorvilix/wesion/R.java', 'com/lorvilix/mail/res/R.java', 'com/lorvilix/R.java']:
        s = open('src/main/java/' + f, encoding='utf-8').read()
        cur = None
        for line in s.split('\n'):
            m = re.search(r'static final class (\w+)', line)
            if m:
                cur = m.group(1)
            for m in re.finditer(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+)', line):
                PUB.setdefault(int(m.group(2), 16), (cur, m.group(1)))

load_rjava()

def res(kind, ref):
    if ref.startswith('R.'):
        return ref.split('.')[-1]
    v = int(ref, 0)
    t = PUB.get(v)
    return t[1] if t and t[0] == kind else None

WIDGET = {'android.widget', 'android.view', 'android.webkit'}
ABSTRACT = {'View': 'View', 'ViewGroup': 'LinearLayout', 'AbsListView': 'ListView', 'AdapterView': 'ListView',
            'CompoundButton': 'CheckBox', 'AbsSpinner': 'Spinner', 'AbsSeekBar': 'SeekBar',
            'ViewAnimator': 'ViewFlipper', 'FrameLayout': 'FrameLayout'}
GROUPS = {'LinearLayout', 'FrameLayout', 'RelativeLayout', 'ScrollView', 'HorizontalScrollView', 'RadioGroup',
          'TableLayout', 'TableRow', 'ViewFlipper', 'ViewSwitcher'}
TALL = {'ListView', 'ExpandableListView', 'GridView', 'WebView', 'ViewPager', 'ScrollView'}
RANK = ['View', 'LinearLayout', 'ViewGroup', 'TextView', 'ImageView']

ref_re = r'(R\.id\.\w+|0x7f0c[0-9a-fA-F]{4}|213149\d{4}|21314\d{5})'

def classes():
    out = {}
    for root in ROOTS:
        for d, _, fs in os.walk(root):
            for f in fs:
                if f.endswith('.java') and '$' not in f and '.2.' not in f:
                    out[os.path.join(d, f)] = open(os.path.join(d, f), encoding='utf-8').read()
    return out

SRC = classes()

def imports(s, pkg):
    imp = {}
    for m in re.finditer(r'^import ([\w.]+)\.(\w+);', s, re.M):
        imp[m.group(2)] = m.group(1) + '.' + m.group(2)
    return imp

def tag_for(t, s, path):
    if not t:
        return 'View'
    t = t.split('.')[-1] if '.' in t and t.split('.')[0] in ('android',) else t
    if '.' in t:
        return t
    if t in ABSTRACT:
        return ABSTRACT[t]
    imp = imports(s, None)
    if t in imp:
        full = imp[t]
        if full.rsplit('.', 1)[0] in WIDGET:
            return t
        return full
    # same package class?
    d = os.path.dirname(path)
    if os.path.exists(os.path.join(d, t + '.java')):
        pkg = d.split('src/main/java/')[1].replace('/', '.')
        return pkg + '.' + t
    return t  # android.widget.* by default

layouts = collections.defaultdict(lambda: collections.OrderedDict())  # layout -> id -> [tag, parent]
host_of_file = {}
onclicks = collections.defaultdict(list)

def add(layout, vid, tag, parent=None):
    if not layout or not vid:
        return
    cur = layouts[layout].get(vid)
    if cur is None:
        layouts[layout][vid] = [tag, parent]
        return
    if parent and not cur[1]:
        cur[1] = parent
    if RANK.count(cur[0]) and (not RANK.count(tag) or RANK.index(tag) > RANK.index(cur[0])):
        cur[0] = tag

# first pass: host layouts
for path, s in SRC.items():
    m = re.search(r'setContentView\(\s*(R\.layout\.\w+|\d+)\s*\)', s)
    if m:
        host_of_file[os.path.basename(path)[:-5]] = res('layout', m.group(1))
    m = re.search(r'onCreateView\([^)]*\)\s*\{[^}]*?inflate\(\s*(R\.layout\.\w+|\d+)', s, re.S)
    if m:
        host_of_file[os.path.basename(path)[:-5]] = res('layout', m.group(1))

def file_host(path, s):
    name = os.path.basename(path)[:-5]
    if name in host_of_file:
        return host_of_file[name]
    for m in re.finditer(r'(?:final\s+)?(\w+)\s+(?:activity|fragment|owner|host|this\$0|a|mActivity|parentActivity|detailActivity)\s*;', s):
        if m.group(1) in host_of_file:
            return host_of_file[m.group(1)]
    for m in re.finditer(r'\b(\w+(?:Activity|Fragment))\b', s):
        if m.group(1) in host_of_file and m.group(1) != name:
            return host_of_file[m.group(1)]
    return None

for path, s in SRC.items():
    host = file_host(path, s)
    var_layout = {}
    var_id = {}
    events = []
    for m in re.finditer(r'([\w.\[\]]+)\s*=\s*(?:\(\s*\w+\s*\)\s*)?[\w.()]*?inflate\(\s*(R\.layout\.\w+|\d+)', s):
        events.append((m.start(), 'inf', m.group(1).split('.')[-1], res('layout', m.group(2))))
    for m in re.finditer(r'(?:([\w.\[\]]+)\s*=\s*)?(?:\(\s*([A-Z][\w.]*|[a-z][\w.]*\.[A-Z]\w*)\s*\)\s*)?\(?\s*(?:([\w.()]+?)\s*\.\s*)?findViewById\(\s*' + ref_re + r'\s*\)', s):
        vid = res('id', m.group(4)) if not m.group(4).startswith('R.') else m.group(4).split('.')[-1]
        events.append((m.start(), 'find', m.group(1).split('.')[-1] if m.group(1) else None, m.group(2), m.group(3), vid))
    for e in sorted(events):
        if e[1] == 'inf':
            var_layout[e[2]] = e[3]
            continue
        _, _, target, cast, recv, vid = e
        tag = tag_for(cast, s, path)
        r = (recv or '').replace('this.', '').replace('getActivity()', '').strip('.')
        rv = r.split('.')[-1] if r else ''
        layout, parent = None, None
        if rv in var_layout:
            layout = var_layout[rv]
        elif rv in var_id:
            layout, parent = var_id[rv]
        else:
            layout = host
        if layout:
            add(layout, vid, tag, parent)
            if parent:
                add(layout, parent, 'LinearLayout')
                layouts[layout][parent][0] = layouts[layout][parent][0] if layouts[layout][parent][0] not in ('View',) else 'LinearLayout'
        if target and layout:
            var_id[target] = (layout, vid)
    # fragment containers
    for m in re.finditer(r'\.(?:add|replace)\(\s*' + ref_re, s):
        vid = res('id', m.group(1)) if not m.group(1).startswith('R.') else m.group(1).split('.')[-1]
        if host:
            add(host, vid, 'FrameLayout')
            layouts[host][vid][0] = 'FrameLayout'
    name = os.path.basename(path)[:-5]
    if name.endswith('Activity') and name in host_of_file:
        for m in re.finditer(r'public\s+(?:final\s+)?void\s+(onClick\w+)\(\s*View\s+\w+\s*\)', s):
            onclicks[host_of_file[name]].append(m.group(1))

def words(n):
    return re.sub(r'(?<!^)([A-Z])', r' \1', n.replace('onClick', '')).replace('_', ' ').strip()

def attrs(tag, vid, tall):
    a = ' android:id="@+id/%s"' % vid
    w = 'match_parent'
    if tall:
        a += ' android:layout_width="%s" android:layout_height="0dp" android:layout_weight="1"' % w
    else:
        a += ' android:layout_width="%s" android:layout_height="wrap_content"' % w
    return a

def write(layout):
    p = os.path.join(OUT, layout + '.xml')
    if os.path.exists(p):
        return False
    items = layouts.get(layout, {})
    children = collections.defaultdict(list)
    for vid, (tag, parent) in items.items():
        children[parent if parent in items and parent != vid else None].append(vid)
    lines = []
    def emit(vid, depth):
        tag = items[vid][0]
        short = tag.split('.')[-1]
        kids = children.get(vid, [])
        tall = short in TALL or 'ListView' in short or 'WebView' in short or short in ('SpringView', 'ViewPager')
        if kids and short not in GROUPS and not short.endswith('Layout'):
            tag, short = 'LinearLayout', 'LinearLayout'
        ind = '    ' * depth
        a = attrs(tag, vid, tall)
        if short == 'LinearLayout' or (kids and short.endswith('Layout')):
            a += ' android:orientation="vertical"'
        if short in ('TextView', 'Button', 'CheckBox', 'RadioButton', 'ToggleButton', 'EditText') or short.endswith('TextView') or short.endswith('Button') and short not in ('ImageButton',):
            if short not in ('EditText',) and not short.endswith('EditText'):
                a += ' android:text="%s"' % words(vid)
        if short in ('ImageView', 'ImageButton'):
            a += ' android:src="@drawable/mail_placeholder_icon"'
        if kids:
            lines.append('%s<%s%s>' % (ind, tag, a))
            for k in kids:
                emit(k, depth + 1)
            lines.append('%s</%s>' % (ind, tag))
        else:
            lines.append('%s<%s%s />' % (ind, tag, a))
    for vid in children[None]:
        emit(vid, 1)
    for h in onclicks.get(layout, []):
        lines.append('    <Button android:layout_width="wrap_content" android:layout_height="wrap_content" android:onClick="%s" android:text="%s" />' % (h, words(h)))
    xml = ('<?xml version="1.0" encoding="utf-8"?>\n'
           '<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"\n'
           '    android:layout_width="match_parent" android:layout_height="match_parent" android:orientation="vertical">\n'
           + '\n'.join(lines) + '\n</LinearLayout>\n')
    open(p, 'w', encoding='utf-8').write(xml)
    return True

if __name__ == '__main__':
    wanted = set(sys.argv[1:])
    made = [l for l in sorted(wanted or layouts) if write(l)]
    print('wrote', len(made), ' '.join(made))
    if '--dump' in sys.argv:
        for l, items in layouts.items():
            print(l, dict(items))
