#!/usr/bin/env python3
"""Builds the databases shipped in src/main/assets from the schemas (*.sql) and data (*.tsv) here.

    python3 tools/db/build.py
"""
import os
import sqlite3

HERE = os.path.dirname(os.path.abspath(__file__))
ASSETS = os.path.join(HERE, '..', '..', 'src', 'main', 'assets')
# The Tests-tab sections, as app.practice.ExerciseConfig keys them.
PARTS = ['writing_basic', 'writing_advanced', 'context_basic', 'context_advanced',
         'sentence_completion_basic', 'sentence_completion_advanced',
         'word_options_basic', 'word_options_advanced']
LEVELS = ['a1', 'a2', 'b1']
WORDS_PER_TEST = 10


def rows(name):
    with open(os.path.join(HERE, name), encoding='utf-8') as f:
        return [line.rstrip('\n').split('\t') for line in f if line.strip() and not line.startswith('#')]


def create(name, schema):
    path = os.path.join(ASSETS, name)
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    with open(os.path.join(HERE, schema), encoding='utf-8') as f:
        db.executescript(f.read())
    return db


def finish(db):
    db.execute('PRAGMA user_version = 1')
    db.commit()
    db.execute('VACUUM')
    db.close()


def main():
    os.makedirs(ASSETS, exist_ok=True)
    verbs = rows('verbs.tsv')

    db = create('irregular_verbs_02122025.db', 'words.sql')
    for v in verbs:
        vid, level, base, past, participle, m0, m1, ex_base, ex_past, ex_pp = v
        db.execute('INSERT INTO table_words (_id, level, base_form, past_simple, past_participle, '
                   'meaning_00, meaning_01, base_form_example_00, past_simple_example_00, '
                   'past_participle_example_00) VALUES (?,?,?,?,?,?,?,?,?,?)',
                   (int(vid), level, base, past, participle, m0, m1, ex_base, ex_past, ex_pp))
        db.execute('INSERT INTO table_words_progress (_id) VALUES (?)', (int(vid),))
    finish(db)

    db = create('irregular_verbs_tests_03122025.db', 'tests.sql')
    test_id = 0
    for part in PARTS:
        for level in LEVELS:
            ids = [int(v[0]) for v in verbs if v[1] == level]
            for start in range(0, len(ids), WORDS_PER_TEST):
                test_id += 1
                words = ','.join(str(i) for i in ids[start:start + WORDS_PER_TEST])
                # The first test of each section is open; the others open as the user goes on.
                is_open = 1 if level == LEVELS[0] and start == 0 else 0
                db.execute('INSERT INTO tests (_id, part, level, word, is_open) VALUES (?,?,?,?,?)',
                           (test_id, part, level, words, is_open))
    finish(db)

    for name in sorted(os.listdir(HERE)):
        if name.startswith('translate_') and name.endswith('.tsv'):
            code = name[len('translate_'):-len('.tsv')]
            db = create('irregular_verbs_02122025_translate_%s.db' % code, 'translate.sql')
            for row in rows(name):
                row += [''] * (3 - len(row))
                db.execute('INSERT INTO translate (_id, translation_00, translation_01) VALUES (?,?,?)',
                           (int(row[0]), row[1] or None, row[2] or None))
            finish(db)


if __name__ == '__main__':
    main()
