# Makes src/main/assets/databases/{data,times}.db from the SQL here: python3 src/main/sql/build_databases.py
import os, sqlite3
here = os.path.dirname(os.path.abspath(__file__))
out = os.path.join(here, '..', 'assets', 'databases')
os.makedirs(out, exist_ok=True)
for name in ('data', 'times'):
    db = os.path.join(out, name + '.db')
    if os.path.exists(db):
        os.remove(db)
    con = sqlite3.connect(db)
    con.executescript(open(os.path.join(here, name + '.sql'), encoding='utf-8').read())
    con.commit()
    con.execute('VACUUM')
    con.close()
