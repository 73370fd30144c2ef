# Rewrites README.md's list of files left out of the build from the pom's NOT-YET-COMPILED list.
import re, os
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
pom = open(os.path.join(root, 'pom.xml')).read()
blk = re.search(r'NOT-YET-COMPILED:BEGIN -->(.*?)<!-- NOT-YET-COMPILED:END', pom, re.S).group(1)
out = []
for l in blk.strip().splitlines():
    l = l.strip()
    m = re.match(r'<!-- (.*?): (.*) -->', l)
    if m:
        out.append('\n- %s: %s:\n ' % (m.group(1), m.group(2)))
    elif l:
        out.append(' `%s`' % re.match(r'<exclude name="(.*)"/>', l).group(1))
path = os.path.join(root, 'README.md')
r = open(path).read()
r = re.sub(r'(<!-- NOT-YET-COMPILED:BEGIN -->).*?(<!-- NOT-YET-COMPILED:END -->)',
           lambda m: m.group(1) + ''.join(out) + '\n' + m.group(2), r, flags=re.S)
open(path, 'w').write(r)
