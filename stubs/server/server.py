#!/usr/bin/env python3
"""Stand-in for the app's API servers, for the tests and for running the app on this machine.

One process answers every host name in ../hosts (the JVM maps them to 127.0.0.1 with
-Djdk.net.hosts.file=stubs/hosts):
  * HTTPS on 127.0.0.1:443 with a self-signed certificate made at start (openssl) for all those names;
  * plain HTTP on 127.0.0.1:8090, as a proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8090) and
    directly: http://203.0.113.10:8090/bxl/..., http://m.news.example/... and the like.
Content comes from data.json; what users post (accounts, codes, comments, favourites, likes,
sign-ins, feedback, invite codes, revelations) is kept in memory for the run.
Requests: GET or POST, form field `json` holding a JSON object. Replies: JSON, lists always have `data`.
GET /stub/state (any host) shows that in-memory state, for tests.
GET /stub/config?ispl=0 (any host) sets a number of config.php for the rest of the run (ispl=1 restores it), for tests.
Usage: [STUB_IP=127.0.0.N] python3 stubs/server/server.py [-v]    (stops on SIGTERM / SIGINT; -v logs each request to stderr)
"""
import datetime, email, hashlib, itertools, json, os, random, re, shutil, signal, ssl, struct, traceback
import subprocess, sys, tempfile, threading, time, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
D = json.load(open(os.path.join(HERE, 'data.json'), encoding='utf-8'))
HOSTS = [l.split()[1] for l in open(os.path.join(HERE, '..', 'hosts')) if l.strip() and not l.startswith('#')]
SALTS = ('YOUR_AUTH_SALT', 'AUTH_KEY_SALT', 'AUTH_SALT_PLACEHOLDER')
DES_KEY = b'sxgdliveaddresskey3des24'
VERBOSE = '-v' in sys.argv
IP = os.environ.get('STUB_IP', '127.0.0.1')   # another loopback address lets several runs serve side by side

for f in D['fill']:   # generated rows, so that lists have more than one page
    for n in range(1, f['count'] + 1):
        it = {k: v.replace('%02d', '%02d' % n).replace('%d', str(n)) if isinstance(v, str) else v for k, v in f['item'].items()}
        D[f['to']].append(dict(it, vid=f['vid'] + n - 1))

NEWS, EPIS, FM, VIDEOS = D['news'], D['episodes'], D['fm'], D['videos']
ITEMS = {i['vid']: i for i in NEWS + EPIS + FM + VIDEOS}
USERS = {u['userid']: dict(u) for u in D['users']}
REVS = [dict(r) for r in D['revelations']]
SEQ = itertools.count(1)
LOCK = threading.Lock()
CODES, CODES4 = {}, {}                          # tel -> code from yzm.php / from .../validNumber
COMMENTS, FAVS, FEEDBACK = [], [], []
LIKES, SIGNS, INVITED, VIEWS = set(), {}, {}, {}


def I(v, d=0):
    try:
        return int(float(v))
    except (TypeError, ValueError):
        return d


def S(v):
    return '' if v is None else v if isinstance(v, str) else json.dumps(v, ensure_ascii=False)


def tel_of(v):   # a phone number sent as text, number or a serialised text object
    m = re.search(r'\d{11}', S(v))
    return m.group(0) if m else S(v).strip()


def now():
    return time.strftime('%Y-%m-%d %H:%M:%S')


def page(lst, j):
    n, size = I(j.get('pagenumber')), I(j.get('pagesize'), 20) or 20
    return lst[n * size:(n + 1) * size] if n >= 0 else []


def auth_ok(q):
    t, _, h = q.get('auth_key', '').partition('-')
    return t.isdigit() and abs(time.time() - int(t)) < 86400 and \
        any(hashlib.md5((t + s).encode()).hexdigest() == h for s in SALTS)


DENIED = {'code': 403, 'message': 'auth_key错误', 'data': []}


def news(n):
    it = dict(vid=0, type=1, cid=0, lx=0, title='', description='', url='', time='2024-05-01 00:00:00', source='本台', content='')
    it.update(n)
    it.setdefault('sytitle', it['title'])
    return it


def video(v):
    it = dict(vid=0, title='', content='', pic='', stdvideo='', hdvideo='', cid=0, catname='', time='', source='本台',
              is_comment='1', skey='', type='1', sytitle=v['title'], caption='', editor='编辑', gqvideo='', lmmc='')
    it.update(v)
    it['count'] = VIEWS.get(it['vid'], 0)
    return it


def user_of(j, key='userid'):
    return USERS.get(I(j.get(key)))


def by_tel(t):
    return next((u for u in USERS.values() if t and u['tel'] == t), None)


def new_user(**kw):
    uid = max(USERS) + 1
    USERS[uid] = u = dict(userid=uid, tel='', password='', username='', qqname='', jf=0, pic='', bir='')
    u.update(kw)
    return u


def udata(u):
    return {'code': 200, 'data': [{'userid': str(u['userid']), 'username': u['username'], 'qqname': u.get('qqname', ''),
                                   'tel': u['tel'] or None, 'jf': str(u['jf']), 'pic': u['pic'], 'bir': u['bir']}]}


def yqm_of(u):
    return 'SX%04d' % u['userid']


R = {}


def route(*names):
    def deco(f):
        for n in names:
            R[n] = f
        return f
    return deco


# ---- start, news -------------------------------------------------------------------------------
@route('config.php')
def config(j, q, h):
    c = D['config']
    return {'code': 200, 'ispl': c['ispl'], 'ishb': c['ishb'], 'data': [dict(c, ispl=c['ispl'], ishb=c['ishb'])]}


@route('navigation.php')
def navigation(j, q, h):
    return D['navigation']


@route('update.json')
def update(j, q, h):
    return D['update']


def column(cid, j):   # the list behind a navigation entry's server_addr .../xwlb_<cid>.php
    return {'code': 200, 'data': page([news(n) for n in NEWS if n['cid'] == cid], j)}


@route('getbanner.php')
def getbanner(j, q, h):
    return {'code': 200, 'data': [news(n) for n in NEWS if n.get('banner') == I(j.get('banner'))]}


@route('xwss.php')
def xwss(j, q, h):
    kw = S(j.get('keyword')).strip()
    return {'code': 200, 'data': page([news(n) for n in NEWS if kw and kw in n['title']], j)}


@route('getnewsxx.php')
def getnewsxx(j, q, h):
    n = ITEMS.get(I(j.get('newsid')))
    return {'code': 200, 'data': [news(n)] if n else []}


@route('tj.php')
def tj(j, q, h):
    vid = I(j.get('vid'))
    VIEWS[vid] = VIEWS.get(vid, 0) + 1
    return {'code': 200, 'count': VIEWS[vid]}


# ---- comments, favourites, likes -----------------------------------------------------------------
def cm(c):
    it = ITEMS.get(c['newsid'])
    return dict(c, title=it['title'] if it else '', pic=USERS[c['userid']]['pic'])


@route('pl.php')
def pl(j, q, h):
    u, text = user_of(j), S(j.get('plcontent')).strip()
    if not D['config']['ispl']:
        return {'code': 300, 'message': '评论关闭'}
    if not u:
        return {'code': 300, 'message': '请先登录'}
    if not text:
        return {'code': 300, 'message': '评论内容不能为空'}
    COMMENTS.insert(0, dict(id=next(SEQ), userid=u['userid'], username=S(j.get('plusername')) or u['username'], content=text,
                            type=I(j.get('type'), 1), newsid=I(j.get('id')), plip=S(j.get('plip')), time=now()))
    return {'code': 200, 'message': '评论成功'}


@route('getpl.php')
def getpl(j, q, h):
    t, vid = I(j.get('type'), 1), I(j.get('id'))
    return {'code': 200, 'data': page([cm(c) for c in COMMENTS if c['type'] == t and c['newsid'] == vid], j)}


@route('getwdpl.php')
def getwdpl(j, q, h):
    uid = I(j.get('userid'))
    return {'code': 200, 'data': page([cm(c) for c in COMMENTS if c['userid'] == uid], j)}


@route('sc.php')
def sc(j, q, h):
    u, vid = user_of(j), I(j.get('newsid') or j.get('id'))
    if not u:
        return {'code': 300, 'message': '请先登录'}
    if not ITEMS.get(vid):
        return {'code': 300, 'message': '内容不存在'}
    for f in FAVS:
        if f['userid'] == u['userid'] and f['newsid'] == vid:
            FAVS.remove(f)
            return {'code': 200, 'message': '已取消收藏'}
    FAVS.insert(0, dict(id=next(SEQ), userid=u['userid'], newsid=vid, type=I(j.get('type'), 1), time=now()))
    return {'code': 200}


@route('getsc.php')
def getsc(j, q, h):
    uid = I(j.get('userid'))
    rows = [dict(news(ITEMS[f['newsid']]), scid=f['id'], sctime=f['time']) for f in FAVS if f['userid'] == uid]
    return {'code': 200, 'data': page(rows, j)}


@route('pldelsc.php')
def pldelsc(j, q, h):
    uid, ids = I(j.get('userid')), {I(x) for x in S(j.get('newsid')).split('|') if x.strip()}
    gone = [f for f in FAVS if f['userid'] == uid and f['newsid'] in ids]
    for f in gone:
        FAVS.remove(f)
    return {'code': 200, 'msg': '删除成功'} if gone else {'code': 300, 'msg': '没有要删除的收藏'}


def like_key(j):
    return I(j.get('userid')), I(j.get('type'), 1), I(j.get('newsid') or j.get('id'))


@route('isdz.php')
def isdz(j, q, h):
    return {'code': 200, 'isdz': 1 if like_key(j) in LIKES else 0}


@route('dz.php')
def dz(j, q, h):
    if 'keyword' in j:   # the video page's unused like call posts a search instead
        return xgsp(dict(j, type=1), q, h)
    k = like_key(j)
    if k[0] not in USERS:
        return {'code': 300, 'msg': '请先登录'}
    if k in LIKES:
        return {'code': 300, 'msg': '您已经点过赞了'}
    LIKES.add(k)
    return {'code': 200, 'msg': '点赞成功'}


# ---- TV and radio ------------------------------------------------------------------------------
def des3(text):   # DES-EDE3 ECB, PKCS#7, Base64: what utils.DES3.decode reverses
    return subprocess.run(['openssl', 'enc', '-des-ede3', '-K', DES_KEY.hex(), '-nosalt', '-base64', '-A'], input=text.encode(),
                          capture_output=True, check=True).stdout.decode().strip()


def channels(lst):
    return {'code': 200, 'data': [{'channelid': c['channelid'], 'channelname': c['channelname'], 'pic': c['pic'], 'bcdz': c['bcdz'],
                                   'bfpic': c.get('bfpic', ''), 'bpic': c.get('bpic', '')} for c in lst]}


@route('tvlive.php')
def tvlive(j, q, h):
    return channels(D['tv']) if auth_ok(q) else DENIED


@route('gb.php')
def gb(j, q, h):
    return channels(D['radio']) if auth_ok(q) else DENIED


@route('tvxx.php', 'gbxx.php')
def schedule(j, q, h):
    if 'auth_key' in q and not auth_ok(q):
        return DENIED
    s = D['schedules'].get(str(I(j.get('channelid'))), D['schedules']['default'])
    return {'code': 200, 'data': [{'ProgramName': p, 'Bcsj': t} for t, p in sorted(s)]}


@route('lmlb.php')
def lmlb(j, q, h):
    t = I(j.get('type'), 1)
    return {'code': 200, 'data': [dict({'cataid1': 0, 'cataid2': 0}, **c) for c in D['programmes'] if c['type'] == t]}


@route('lmxx.php')
def lmxx(j, q, h):   # lmtype 1: oldest first, 2: newest first, 3: most viewed
    lm, t = I(j.get('lmid')), I(j.get('lmtype'), 2)
    rows = [news(e) for e in EPIS if e['lmid'] == lm]
    rows.sort(key=lambda e: (VIEWS.get(e['vid'], 0), e['time']) if t == 3 else e['time'], reverse=t != 1)
    return {'code': 200, 'data': page(rows, j)}


@route('fmdb.php')
def fmdb(j, q, h):
    lm = I(j.get('lmid'))
    return {'code': 200, 'data': page([news(e) for e in FM if not lm or e['lmid'] == lm], j)}


# ---- videos, live ------------------------------------------------------------------------------
@route('video.php')
def videos(j, q, h):
    return {'code': 200, 'data': page([video(v) for v in VIDEOS], j)}


@route('xgsp.php')
def xgsp(j, q, h):   # related videos: type 2 same cid, type 1 same skey (or title holding the keyword)
    kw, t = S(j.get('keyword')).strip(), I(j.get('type'))
    rows = [v for v in VIDEOS if not kw or (v['cid'] == I(kw) if t == 2 else v['skey'] == kw or kw in v['title'])]
    return {'code': 200, 'data': page([video(v) for v in rows], j)}


@route('wlzbloc.php')
def wlzbloc(j, q, h):
    return {'code': 200, 'url': D['live_url']}


# ---- revelations -------------------------------------------------------------------------------
def rv(r):
    u = USERS.get(r['userid'], {})
    ty = next((t['bltype'] for t in D['bl_types'] if t['id'] == r['typeid']), '')
    it = dict(id=0, title='', content='', media='', typeid=0, addtime='', url='', location='', reply='', replytime='', zt=0,
              hits=0, userid=0, pic1='', dz=0)
    it.update(r)
    it.update(pic=u.get('pic', ''), name=u.get('username', ''), bltypename=ty, zhuangtai='已回复' if it['zt'] == 4 else '待处理')
    return it


@route('getblgg.php')
def getblgg(j, q, h):
    return {'code': 200, 'data': [dict(b, px=i) for i, b in enumerate(D['bl_banners'])]}


@route('getblfl.php')
def getblfl(j, q, h):
    return {'code': 200, 'data': D['bl_types']}


@route('getbl.php')
def getbl(j, q, h):
    t = I(j.get('typeid'))
    return {'code': 200, 'data': page([rv(r) for r in reversed(REVS) if not t or r['typeid'] == t], j)}


@route('getwdbl.php')
def getwdbl(j, q, h):
    uid = I(j.get('userid'))
    return {'code': 200, 'data': page([rv(r) for r in reversed(REVS) if r['userid'] == uid], j)}


@route('subbl.php')
def subbl(j, q, h):
    u, text = user_of(j), S(j.get('content')).strip()
    if not u:
        return {'code': 300, 'message': '请先登录'}
    if not text:
        return {'code': 300, 'message': '报料内容不能为空'}
    t = I(j.get('typeid')) if any(t['id'] == I(j.get('typeid')) for t in D['bl_types']) else D['bl_types'][0]['id']
    REVS.append(dict(id=max(r['id'] for r in REVS) + 1, userid=u['userid'], typeid=t, title=S(j.get('title')).strip() or text[:20],
                     content=text, media=S(j.get('media')), pic1=S(j.get('pic1')), location=S(j.get('location')), addtime=now()))
    return {'code': 200, 'message': '报料成功'}


# ---- points --------------------------------------------------------------------------------------
@route('jfgz.php')
def jfgz(j, q, h):
    return {'code': 200, 'data': D['points']}


@route('jfzj.php')
def jfzj(j, q, h):   # type = points rule id; only the sign-in (type 2) is once a day
    u, t = user_of(j), I(j.get('type'))
    if not u:
        return {'code': 300, 'message': '请先登录'}
    if t == 2:
        if SIGNS.get(u['userid']) == datetime.date.today():
            return {'code': 300, 'message': '今天已经签到过了'}
        SIGNS[u['userid']] = datetime.date.today()
    rule = next((p for p in D['points'] if p['id'] == t), {})
    u['jf'] += I(j.get('jf'), I(rule.get('jf')))
    return {'code': 200, 'jf': str(u['jf'])}


# ---- accounts ------------------------------------------------------------------------------------
@route('log.php')
def log(j, q, h):
    u = by_tel(tel_of(j.get('tel')))
    if not u:
        return {'code': 300, 'message': '用户不存在', 'data': []}
    if u['password'] != S(j.get('password')):
        return {'code': 500, 'message': '密码错误', 'data': []}
    return udata(u)


@route('yzm.php')
def yzm(j, q, h):
    if not auth_ok(q):
        return DENIED
    t = tel_of(j.get('tel'))
    if not t:
        return {'code': 300, 'message': '请输入手机号'}
    CODES[t] = str(random.randint(100000, 999999))
    return {'code': 200, 'yzm': CODES[t], 'message': '发送成功'}


@route('tellog.php')
def tellog(j, q, h):
    t = tel_of(j.get('tel'))
    if not t:
        return {'code': 300, 'msg': '请输入手机号', 'data': []}
    return udata(by_tel(t) or new_user(tel=t, username=t))


@route('dsflog.php')
def dsflog(j, q, h):
    key = (I(j.get('type')), S(j.get('openid')))
    u = next((u for u in USERS.values() if u.get('openid') == key), None)
    if not u:
        name = S(j.get('username')) or '用户'
        u = new_user(openid=key, username=name, qqname=name)
    return udata(u)


@route('bdtel.php')
def bdtel(j, q, h):
    u, t = user_of(j), tel_of(j.get('tel'))
    if not u or not t:
        return {'code': 300, 'message': '绑定失败', 'data': []}
    u['tel'] = t
    return udata(u)


@route('zhmm.php')
def zhmm(j, q, h):
    u, pw = user_of(j) or by_tel(tel_of(j.get('tel'))), S(j.get('password'))
    if not u:
        return {'code': 300, 'message': '用户不存在'}
    if not 6 <= len(pw) <= 20:
        return {'code': 300, 'message': '密码必须由6-20位字符'}
    u['password'] = pw
    return {'code': 200, 'message': '修改成功'}


@route('yqm.php')
def yqm(j, q, h):
    u = user_of(j)
    return {'code': 200, 'yqm': yqm_of(u)} if u else {'code': 300, 'message': '请先登录'}


@route('subyqm.php')
def subyqm(j, q, h):
    u, code = user_of(j), S(j.get('yqm')).strip().upper()
    owner = next((o for o in USERS.values() if yqm_of(o) == code), None)
    if not u:
        return {'code': 300, 'message': '请先登录'}
    if not code:
        return {'code': 300, 'message': '请输入邀请码'}
    if not owner:
        return {'code': 300, 'message': '邀请码不存在'}
    if owner is u:
        return {'code': 300, 'message': '不能填写自己的邀请码'}
    if u['userid'] in INVITED:
        return {'code': 300, 'message': '已经填写过邀请码'}
    INVITED[u['userid']] = code
    return {'code': 200, 'message': '提交成功'}


@route('yjfk.php')
def yjfk(j, q, h):
    text = S(j.get('content')).strip()
    if not text:
        return {'code': 300, 'message': '请输入反馈内容'}
    FEEDBACK.append(dict(userid=I(j.get('userid')), content=text, time=now()))
    return {'code': 200, 'message': '感谢您的反馈'}


# ---- http://203.0.113.10:8090/bxl/resource/rest/... (plain-text replies) ------------------------
def bxl(parts):
    dump = lambda o: json.dumps(o, ensure_ascii=False, separators=(',', ':'))
    kind, act, args = parts[0], parts[1], parts[2:] + ['', '', '']
    t = args[0]
    if act == 'validMsg':
        ok = re.fullmatch(r'1\d{10}', t)
        return dump({'code': '403.1' if not ok else '401' if by_tel(t) else '200'})
    if act == 'validNumber':
        CODES4[t] = str(random.randint(1000, 9999))
        return dump({'coding': CODES4[t], 'msg': '验证码已发送'})
    if act == 'registerUser':
        pw, code = args[1], args[2]
        if not re.fullmatch(r'1\d{10}', t) or by_tel(t) or CODES4.get(t) != code or not 6 <= len(pw) <= 20:
            return dump({'user': {}})
        return dump({'user': {'userid': new_user(tel=t, username=t, password=pw)['userid'], 'tel': t}})
    if act == 'upPwdByValid':
        u, pw, code = by_tel(t), args[1], args[2]
        msg = '用户不存在' if not u else '验证码错误' if CODES4.get(t) != code else None
        if not msg:
            u['password'], msg = pw, '密码修改成功'
        return dump({'msg': msg})
    if act == 'upTelByValid':   # change phone: userid / new phone / code sent to the new phone by validNumber
        u, tel, code = USERS.get(I(t)), args[1], args[2]
        msg = '用户不存在' if not u else '该手机号已被绑定' if by_tel(tel) else '验证码错误' if CODES4.get(tel) != code else None
        if not msg:
            u['tel'], msg = tel, '绑定成功'
        return dump({'msg': msg})
    if act == 'delCollection':
        gone = [f for f in FAVS if f['id'] == I(t)]
        for f in gone:
            FAVS.remove(f)
        return dump({'msg': '删除成功' if gone else '记录不存在'})
    return None


# ---- pictures and web pages ----------------------------------------------------------------------
def png(name, w=32, h=24):   # a solid light colour picked from the name
    r, g, b = (128 + c // 2 for c in hashlib.md5(name.encode()).digest()[:3])
    raw = (b'\0' + bytes((r, g, b)) * w) * h
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    return b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0)) + \
        chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b'')


def webpage(host, path, q):
    it = ITEMS.get(I(q.get('newsid')))
    title = it['title'] if it else host + path
    body = it.get('content') or it.get('description', '') if it else 'stand-in page'
    return ('<!DOCTYPE html><html><head><meta charset="utf-8"><title>%s</title></head><body><h1>%s</h1><div>%s</div></body></html>'
            % (title, title, body))


JSON, HTML = 'application/json; charset=utf-8', 'text/html; charset=utf-8'


def respond(host, path, q, j):
    if path.startswith('/img/'):
        return png(path), 'image/png', 200
    if path == '/stub/state':   # for tests: what users have posted so far
        state = dict(users=list(USERS.values()), comments=COMMENTS, favourites=FAVS, likes=sorted(LIKES), signins=SIGNS,
                     feedback=FEEDBACK, invited=INVITED, revelations=REVS, views=VIEWS, codes=CODES, codes4=CODES4)
        return json.dumps(state, ensure_ascii=False, default=str).encode(), JSON, 200
    if path == '/stub/config':
        D['config'].update({k: I(v) for k, v in q.items() if isinstance(D['config'].get(k), int)})
        return json.dumps(D['config'], ensure_ascii=False).encode(), JSON, 200
    if path.startswith('/bxl/resource/rest/'):
        text = bxl(path[len('/bxl/resource/rest/'):].split('/'))
        return (text.encode(), JSON, 200) if text else (b'not found', 'text/plain', 404)
    if not path.startswith('/api/') or host.split('.')[0] in ('m', 'www', 'zt'):
        return webpage(host, path, q).encode(), HTML, 200
    name = path.rsplit('/', 1)[-1]
    m = re.fullmatch(r'xwlb_(\d+)\.php', name)
    out = column(int(m.group(1)), j) if m else R[name](j, q, host) if name in R else None
    if out is None:
        return b'{"code":404,"message":"no such endpoint","data":[]}', JSON, 404
    return json.dumps(out, ensure_ascii=False).encode(), JSON, 200


class Handler(BaseHTTPRequestHandler):
    server_version = 'stub'

    def do_GET(self):
        # origin form, or proxy form "http://host:port/path"; raw UTF-8 in the path arrives as latin-1
        u = urlsplit(self.path.encode('latin-1', 'replace').decode('utf-8', 'replace'))
        host = (u.hostname or self.headers.get('Host', '').split(':')[0]).lower()
        path, q = unquote(u.path), dict(parse_qsl(u.query))
        body = self.read_body()
        ctype = self.headers.get('Content-Type', '')
        if ctype.startswith('multipart/'):
            msg = email.message_from_bytes(b'Content-Type: ' + ctype.encode() + b'\r\n\r\n' + body)
            form = {p.get_param('name', header='content-disposition'): p.get_payload(decode=True).decode('utf-8', 'replace')
                    for p in msg.get_payload() if not p.get_filename()}
        else:
            form = dict(parse_qsl(body.decode('utf-8', 'replace')))
        raw = form.get('json') or q.get('json') or (body.decode('utf-8', 'replace') if body[:1] == b'{' else '{}')
        try:
            j = json.loads(raw)
            j = j if isinstance(j, dict) else {}
        except ValueError:
            j = {}
        try:
            with LOCK:
                data, ctype, status = respond(host, path, q, j)
        except Exception as e:
            traceback.print_exc()
            data, ctype, status = json.dumps({'code': 500, 'message': repr(e), 'data': []}).encode(), JSON, 500
        if VERBOSE:
            print(self.command, host, self.path, raw, status, file=sys.stderr, flush=True)
        self.send_response(status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    do_POST = do_GET

    def read_body(self):
        if 'chunked' in self.headers.get('Transfer-Encoding', ''):
            data = b''
            while True:
                n = int(self.rfile.readline().split(b';')[0], 16)
                data += self.rfile.read(n)
                self.rfile.readline()
                if not n:
                    return data
        return self.rfile.read(int(self.headers.get('Content-Length') or 0))

    def log_message(self, *a):
        pass


class Server(ThreadingHTTPServer):
    context = None

    def finish_request(self, request, addr):   # TLS handshake in the request's own thread
        if self.context:
            with self.context.wrap_socket(request, server_side=True) as s:
                return super().finish_request(s, addr)
        super().finish_request(request, addr)

    def handle_error(self, request, addr):
        if VERBOSE:
            super().handle_error(request, addr)


def main():
    tmp = tempfile.mkdtemp(prefix='stubserver-')
    try:
        cert, key = os.path.join(tmp, 'cert.pem'), os.path.join(tmp, 'key.pem')
        names = [h for h in HOSTS if h != 'localhost']
        subprocess.run(['openssl', 'req', '-x509', '-newkey', 'ec', '-pkeyopt', 'ec_paramgen_curve:prime256v1', '-nodes',
                        '-keyout', key, '-out', cert, '-days', '3650', '-subj', '/CN=' + names[0],
                        '-addext', 'subjectAltName=' + ','.join(['DNS:' + h for h in names] + ['IP:127.0.0.1'])],
                       check=True, capture_output=True)
        for c in D['tv'] + D['radio']:
            c['bcdz'] = des3(c['stream'])
        try:
            https, http = Server((IP, 443), Handler), Server((IP, 8090), Handler)
        except OSError as e:
            sys.exit('stub server: cannot listen on %s:443 and :8090 (%s)' % (IP, e))
        https.context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        https.context.load_cert_chain(cert, key)
        for s in (https, http):
            threading.Thread(target=s.serve_forever, args=(0.1,), daemon=True).start()
        stop = threading.Event()
        for sig in (signal.SIGTERM, signal.SIGINT):
            signal.signal(sig, lambda *a: stop.set())
        print('stub server ready: https://%s:443 and http://%s:8090 for %d hosts' % (IP, IP, len(names)), flush=True)
        stop.wait()
        for s in (https, http):
            s.shutdown()
            s.server_close()
    finally:
        shutil.rmtree(tmp, ignore_errors=True)


if __name__ == '__main__':
    main()
