-- Source of src/main/assets/citates.zip (see README.md).
PRAGMA user_version = 4;

CREATE TABLE themes (_id INTEGER PRIMARY KEY, name TEXT);
CREATE TABLE authors (_id INTEGER PRIMARY KEY, info TEXT, author TEXT, biography TEXT, is_checked TEXT);
CREATE TABLE citates (_id INTEGER PRIMARY KEY, name TEXT, author_id INTEGER, theme_id INTEGER);

INSERT INTO themes VALUES (1, 'Жизнь');
INSERT INTO themes VALUES (2, 'Любовь');
INSERT INTO themes VALUES (3, 'Знание');
INSERT INTO themes VALUES (4, 'Труд');
INSERT INTO themes VALUES (5, 'Счастье');

INSERT INTO authors VALUES (1, 'Русский писатель', 'Лев Толстой', 'Лев Николаевич Толстой (1828–1910) — русский писатель, автор романов «Война и мир» и «Анна Каренина».', NULL);
INSERT INTO authors VALUES (2, 'Русский писатель', 'Антон Чехов', 'Антон Павлович Чехов (1860–1904) — русский писатель и драматург, врач по профессии.', NULL);
INSERT INTO authors VALUES (3, 'Русский поэт', 'Александр Пушкин', 'Александр Сергеевич Пушкин (1799–1837) — русский поэт, драматург и прозаик, создатель современного русского литературного языка.', NULL);
INSERT INTO authors VALUES (4, 'Древнегреческий философ', 'Сократ', 'Сократ (около 470–399 до н. э.) — древнегреческий философ, учитель Платона.', NULL);
INSERT INTO authors VALUES (5, 'Древнекитайский мыслитель', 'Конфуций', 'Конфуций (551–479 до н. э.) — древнекитайский мыслитель и философ.', NULL);

INSERT INTO citates VALUES (1, 'Все счастливые семьи похожи друг на друга, каждая несчастливая семья несчастлива по-своему.', 1, 5);
INSERT INTO citates VALUES (2, 'Краткость — сестра таланта.', 2, 4);
INSERT INTO citates VALUES (3, 'Чем меньше женщину мы любим, тем легче нравимся мы ей.', 3, 2);
INSERT INTO citates VALUES (4, 'Я знаю, что ничего не знаю.', 4, 3);
INSERT INTO citates VALUES (5, 'Выбери себе работу по душе, и тебе не придётся работать ни одного дня в жизни.', 5, 4);
INSERT INTO citates VALUES (6, 'В человеке должно быть всё прекрасно: и лицо, и одежда, и душа, и мысли.', 2, 1);
INSERT INTO citates VALUES (7, 'Привычка свыше нам дана: замена счастию она.', 3, 5);
INSERT INTO citates VALUES (8, 'Все люди живут не заботой о себе, а любовью.', 1, 2);
INSERT INTO citates VALUES (9, 'Учиться и, когда придёт время, прикладывать усвоенное к делу — разве это не прекрасно!', 5, 3);
INSERT INTO citates VALUES (10, 'Есть только одно благо — знание и только одно зло — невежество.', 4, 3);
